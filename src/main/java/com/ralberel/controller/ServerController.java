/*
 * Reads and edits server settings at /monitor17/system/server. Unlike the other controllers, it
 * builds the ResultModel itself, because the service returns a plain list or an affected-row
 * count, and this class turns those into a response.
 */
package com.ralberel.controller;

import com.ralberel.model.ServerModel;
import com.ralberel.model.assit.ResultModel;
import com.ralberel.service.ServerService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 服务器设置
 */
@RestController
@RequestMapping("/monitor17/system")
public class ServerController {
    @Autowired
    private ServerService serverService;

    //获取服务器
    @RequestMapping(path = "/server", method = RequestMethod.GET)
    public ResultModel getList(){
        ResultModel result = new ResultModel();
        List<ServerModel> serverList = serverService.findAll();
        // The list goes into result as is. An empty list still produces a response with no error
        // code set.
        result.setResult(serverList);
        return result;
    }

    /**
     * 修改服务器
     *
     * @param serverModel 服务器实体bean
     * @return
     */
    @RequestMapping(path = "/server", method = RequestMethod.PUT)
    public ResultModel update(@RequestBody ServerModel serverModel) {
        ResultModel result = new ResultModel();
        if (null != serverModel) {
            // A count below 1 means no row changed and is reported as code -1 with an
            // update-failed message.
            if (serverService.update(serverModel) < 1) {
                result.setCode(-1);
                result.setMsg("更新失败");
            }
        } else {
            // A missing body never reaches the service.
            result.setCode(-1);
            result.setMsg("参数错误");
        }

        return result;
    }
}
