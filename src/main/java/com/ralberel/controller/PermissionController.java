/*
 * REST endpoints under /monitor17/permission manage three resources: user groups (roles), rules
 * and group access entries, each through its own injected service. Handlers bind path variables
 * and JSON bodies, set a few fields on the model, and return the service's ResultModel unchanged.
 * On create and update, the id or uid from the path replaces any value in the body, and timestamps
 * come from the server clock in epoch milliseconds. List and info calls pass straight through with
 * no added logic.
 */
package com.ralberel.controller;

import com.ralberel.model.UserGroupAccessModel;
import com.ralberel.model.UserGroupModel;
import com.ralberel.model.UserRuleModel;
import com.ralberel.model.assit.ResultModel;
import com.ralberel.service.UserGroupAccessService;
import com.ralberel.service.UserGroupService;
import com.ralberel.service.UserRuleService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 角色、规则与权限管理
 */
@RestController
@RequestMapping("/monitor17/permission")
public class PermissionController {
    @Autowired
    private UserGroupService userGroupService;
    @Autowired
    private UserRuleService userRuleService;
    @Autowired
    private UserGroupAccessService groupAccessService;

    private static Logger logger = Logger.getLogger(PermissionController.class);

    @RequestMapping(path = "/role_list",method = RequestMethod.GET)
    public ResultModel list(HttpServletRequest request){
        ResultModel result = userGroupService.findAllUserGroup();
        return result;
    }


    @RequestMapping(path = "/role_info/{id}", method = RequestMethod.GET)
    public ResultModel info(@PathVariable(value="id",required = true)int id) {
            return userGroupService.findOne(id);
    }

    @RequestMapping(path = "/role_add",method = RequestMethod.POST)
    public ResultModel add(HttpServletRequest request,@RequestBody UserGroupModel userGroupModel){
        if(null != userGroupModel){
            // This takes the direct socket address from getRemoteAddr, not the ToolUtil host
            // lookup used at login. The same value fills both the registration and update IP, so a
            // new role starts with matching fields.
            String ip = request.getRemoteAddr();
            userGroupModel.setRegip(ip);
            userGroupModel.setUpdateip(ip);
            // One clock reading is reused so regtime and updatetime are identical at creation,
            // e.g. both hold the same millisecond count.
            Long regTime = new Date().getTime();
            userGroupModel.setRegtime(regTime);
            userGroupModel.setUpdatetime(regTime);
        }
        // A null body still reaches save; only the IP and time stamping is skipped.
        ResultModel result = userGroupService.save(userGroupModel);
        return result;
    }

    @RequestMapping(path = "/role_edit/{id}", method = RequestMethod.PUT)
    public ResultModel update(@PathVariable(value="id",required = true)long id,@RequestBody UserGroupModel userGroupModel){
        // The path id overwrites any id in the body, so the URL decides which role is changed.
        // Only updatetime is refreshed; updateip keeps whatever the body sent.
        userGroupModel.setId(id);
        Long updateTime = new Date().getTime();
        userGroupModel.setUpdatetime(updateTime);
        return userGroupService.update(userGroupModel);
    }

    @RequestMapping(path = "/role_delete/{id}", method = RequestMethod.DELETE)
    public ResultModel role_delete(@PathVariable(value="id",required = true) int id){
        return userGroupService.delete(id);
    }

    //    ///规则///

    @RequestMapping(path = "/rule_list", method = RequestMethod.GET)
    public ResultModel ruleList(HttpServletRequest request) {
        return userRuleService.selectAll();
    }

    /**
     * 更新
     * @param id               规则唯一id
     * @param userRuleModel    实体bean
     * @return
     */
    @RequestMapping(path = "/rule_edit/{id}", method = RequestMethod.PUT)
    public ResultModel updateRule(@PathVariable(value="id",required = true)long id,@RequestBody UserRuleModel userRuleModel){
        // As with roles, the path id overrides the body id. No timestamp is set on rule updates.
        userRuleModel.setId(id);
        return userRuleService.update(userRuleModel);
    }

    /**
     * 新增
     * @param userRuleModel    实体bean
     * @return
     */
    @RequestMapping(path = "/rule_add", method = RequestMethod.POST)
    public ResultModel addRule(HttpServletRequest request,@RequestBody UserRuleModel userRuleModel){
        if(null != userRuleModel){
            // Only addtime is stamped for new rules; no client address is recorded.
            Long addTime = new Date().getTime();
            userRuleModel.setAddtime(addTime);
        }
        // A null body is still passed to save, just without addtime.
        ResultModel result = userRuleService.save(userRuleModel);
        return result;
    }

    /**
     * 获取Rule信息
     *
     * @param id rule  ID
     * @return
     */
    @RequestMapping(path = "/rule_info/{id}", method = RequestMethod.GET)
    public ResultModel ruleInfo(@PathVariable(value = "id", required = true) int id) {
        return userRuleService.findOne(id);
    }

    /**
     * 删除Rule
     *
     * @param id rule ID
     * @return
     */
    @RequestMapping(path = "/rule_delete/{id}", method = RequestMethod.DELETE)
    public ResultModel delete(@PathVariable(value = "id", required = true) int id) {
        return userRuleService.delete(id);
    }

    //    ///权限///

    /**
     * 权限
     *
     * @param request http请求信息
     * @return
     */
    @RequestMapping(path = "/access_list", method = RequestMethod.GET)
    public ResultModel accessList(HttpServletRequest request) {
        return groupAccessService.findAll();
    }

    /**
     * 更新权限
     * @param uid               权限所属uid
     * @param accessModel       实体bean
     * @return
     */
    @RequestMapping(path = "/access_edit/{uid}", method = RequestMethod.PUT)
    public ResultModel accessUpdate(@PathVariable(value="uid",required = true)long uid,@RequestBody UserGroupAccessModel accessModel){
        // The uid from the path identifies whose access entry is updated and overrides any uid in
        // the body.
        accessModel.setUid(uid);
        return groupAccessService.update(accessModel);
    }

    /**
     * 新增权限
     * @param uid               权限所属uid
     * @param accessModel       实体bean
     * @return
     */
    @RequestMapping(path = "/access_add/{uid}", method = RequestMethod.POST)
    public ResultModel accessAdd(@PathVariable(value="uid",required = true)long uid,@RequestBody UserGroupAccessModel accessModel){
        // Creation also takes the owning uid from the path rather than the body, so one URL
        // pattern serves each user.
        accessModel.setUid(uid);
        return groupAccessService.save(accessModel);
    }
}
