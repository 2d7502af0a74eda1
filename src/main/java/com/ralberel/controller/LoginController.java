/*
 * Exposes JSON endpoints under /monitor17 for logging in and registering users, and hands both to
 * UserService, which builds the ResultModel returned to the client. Login first stamps the request
 * body with the caller's host and the current time; register forwards the body unchanged.
 */
package com.ralberel.controller;

import com.ralberel.model.UserModel;
import com.ralberel.model.assit.ResultModel;
import com.ralberel.service.UserService;
import com.ralberel.util.ToolUtil;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/monitor17")
public class LoginController {
    @Autowired
    private UserService userService;

    private static Logger logger = Logger.getLogger(LoginController.class);

    @PostMapping(value = "/authorizations",produces = "application/json;charset=UTF-8")
    public ResultModel<UserModel> login(HttpServletRequest request,@RequestBody UserModel userModel){
        ResultModel result = new ResultModel();
        if(null != userModel){
            // The client host and the login time are written onto the same model passed to the
            // service. The time is epoch milliseconds from getTime.
            userModel.setLastIp(ToolUtil.getHostReqFrom(request));
            userModel.setLastTime(new Date().getTime());
            result = userService.login(userModel);
        }else{
            // A missing body never reaches the service and yields code -1 with a parameter-error
            // message.
            result.setCode(-1);
            result.setMsg("参数错误");
        }

        logger.info("login result:" + result);

        return result;
    }

    @PostMapping(value = "/register",produces = "application/json;charset=UTF-8")
    public ResultModel<UserModel> register(@RequestBody UserModel userModel){
        // The body goes to the service as received, without the host and time stamping that login
        // applies.
        ResultModel result = userService.save(userModel);
        return result;
    }
}
