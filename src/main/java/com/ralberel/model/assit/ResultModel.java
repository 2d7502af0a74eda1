/*
 * A generic response wrapper that the services return to carry a status code, a message and a
 * payload.
 */
package com.ralberel.model.assit;

/**
 * 接口统一返回结果：code 为 0 表示成功，-1 表示失败，msg 为提示信息，result 为返回数据
 */
public class ResultModel<T> {

    /**
     * Starts at 0, so a newly built ResultModel reports success unless code is changed.
     */
    private int code = 0;

    private String msg;

    /**
     * Can hold any payload; AlarmServiceImpl puts a PageInfo here.
     */
    private T result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "ResultModel{code=" + code + ", msg=" + msg + ", result=" + result + "}";
    }
}
