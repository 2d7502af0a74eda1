/*
 * Waits on UDP port 9002 for one datagram, prints its payload as text, and ends; the socket is
 * closed right after the first receive.
 */
package com.ralberel.socket;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;

public class UdpServer {
    private static int UDP_PORT = 9002;

    public static void main(String[] args) {
        byte[] buf = new byte[1024];
        StringBuffer sb = new StringBuffer();
        try {
            DatagramSocket ds = new DatagramSocket(UDP_PORT);
            // 创建数据包
            DatagramPacket dp = new DatagramPacket(buf, buf.length);
            System.out.println("监听广播端口打开，监听：" + UDP_PORT);
            ds.receive(dp);
            ds.close();

            // The buffer starts zeroed, so the first zero byte ends the text; each byte becomes
            // one char, and a 1024-byte payload stops at the buffer's end.
            for (int i = 0; i < buf.length; i++) {
                if (buf[i] == 0) {
                    break;
                }

                sb.append((char) buf[i]);
            }

            System.out.println("接收到的广播信息是：" + sb);
        } catch (SocketException e) {
            e.printStackTrace();
        } catch (IOException ie) {
            ie.printStackTrace();
        }
    }
}
