/*
 * Handles device groups under /monitor17/system. Groups form at most two levels: pid 0 marks a
 * top-level group, and a positive pid names its parent. The list endpoint loads every group once
 * and nests children in memory using hasChildrenGroup. Add and edit reject a name that already
 * exists under the same parent. Add also refuses a parent that is itself a child, which keeps
 * second-level groups from having children of their own.
 */
package com.ralberel.controller;

import com.ralberel.model.DeviceGroupModel;
import com.ralberel.model.assit.ResultModel;
import com.ralberel.service.DeviceGroupService;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/monitor17/system")
public class DeviceGroupController {
    @Autowired
    private DeviceGroupService groupService;

    /**
     * 获取分组列表
     *
     * @return result    返回数据是树状结构
     */
    @RequestMapping(path = "/group", method = RequestMethod.GET)
    public ResultModel getGroup(HttpServletRequest request) {

        // An empty or null list leaves the result unset, so there is no "list" key in the
        // response.
        List<DeviceGroupModel> groupModelList = this.groupService.findAll();

        ResultModel result = new ResultModel<>();

        if (groupModelList != null && groupModelList.size() > 0) {

            List<DeviceGroupModel> deviceGroupModelList = new LinkedList<>();

            for (DeviceGroupModel group : groupModelList) {

                //是否有下级分组
                if (hasChildrenGroup(groupModelList, group)) {

                    List<DeviceGroupModel> tempGroupModelList = new LinkedList<>();
                    // Each parent scans the full list again, so the cost is quadratic in the
                    // number of groups.
                    for (DeviceGroupModel childGroup : groupModelList) {
                        if (Objects.equals(group.getId(), childGroup.getPid())) {
                            tempGroupModelList.add(childGroup);
                        }
                    }
                    group.setChildren(tempGroupModelList);
                    deviceGroupModelList.add(group);

                } else if (0 == group.getPid()) {
                    deviceGroupModelList.add(group);
                }
            }
            // The tree is wrapped in a map under "list" instead of being set as the result
            // directly.
            HashMap hashMap = new HashMap();
            hashMap.put("list", deviceGroupModelList);
            result.setResult(hashMap);

        }
        return result;
    }

    /**
     * 查询单个分组
     */
    @RequestMapping(path = "/group/{id}", method = RequestMethod.GET)
    public ResultModel getGroupInfo(@PathVariable(value = "id", required = true) int id, HttpServletRequest request) {

        DeviceGroupModel deviceGroupModel = this.groupService.findOneById(id);

        ResultModel result = new ResultModel();

        if (deviceGroupModel != null) {
            result.setResult(deviceGroupModel);
        }
        return result;
    }


    /**
     * 新增设备分组
     */
    @RequestMapping(path = "/group", method = RequestMethod.POST)
    public ResultModel addGroup(@RequestBody DeviceGroupModel groupModel) {
        ResultModel result = new ResultModel();
        // A pid of 0 means top level, and negative pids are rejected.
        if (groupModel == null || StringUtils.isEmpty(groupModel.getName())
                || groupModel.getPid() < 0) {
            result.setCode(-1);
            result.setMsg("参数错误");
            return result;
        }

        // The probe carries only the parent id and name, so the duplicate check is scoped to one
        // parent. The same name under different parents is allowed.
        DeviceGroupModel groupModel1 = new DeviceGroupModel();
        groupModel1.setPid(groupModel.getPid());
        groupModel1.setName(groupModel.getName());
        DeviceGroupModel group = groupService.findOne(groupModel1);

        if (group != null) {
            result.setCode(-1);
            result.setMsg("该分组名称已经存在");
            return result;
        }
        //根据父分组ID查询信息，判断该分组PID是否为0，不为0时，不允许添加

        if (groupModel.getPid() > 0) {
            DeviceGroupModel parentGroup = this.groupService.findOneById(groupModel.getPid());
            if (parentGroup == null) {
                result.setCode(-1);
                result.setMsg("所属父分组不存在");
                return result;
            }
            if (parentGroup.getPid() != 0) {
                result.setCode(-1);
                result.setMsg("设备分组对多到二级");
                return result;
            }
        }


        Long time = new Date().getTime();
        groupModel.setCreateTime(time);
        groupModel.setUpdateTime(time);
        int count = this.groupService.save(groupModel);

        if (count < 1) {
            result.setCode(-1);
            result.setMsg("新增失败");
        }
        return result;
    }


    /**
     * 编辑设备分组
     */
    @RequestMapping(path = "/group", method = RequestMethod.PUT)
    public ResultModel updateGroup(@RequestBody DeviceGroupModel groupModel) {
        ResultModel result = new ResultModel();

        // The incoming group's pid and name form the duplicate probe before the later null branch.
        DeviceGroupModel groupModel1 = new DeviceGroupModel();
        groupModel1.setPid(groupModel.getPid());
        groupModel1.setName(groupModel.getName());

        DeviceGroupModel group = groupService.findOne(groupModel1);

        // A match with the same id is the group being edited, so renaming a group to its current
        // name passes. Unlike add, no parent or depth check is made here.
        if (group != null && !Objects.equals(groupModel.getId(), group.getId())) {
            result.setCode(-1);
            result.setMsg("该分组名称已经存在");
            return result;
        }

        if (null != groupModel) {
            groupModel.setUpdateTime(new Date().getTime());
            int count = this.groupService.update(groupModel);
            if (count < 1) {
                result.setCode(-1);
                result.setMsg("更新失败");
            }
        } else {
            result.setCode(-1);
            result.setMsg("参数错误");
        }

        return result;

    }


    /**
     * 移除设备分组
     */
    @RequestMapping(path = "/group/{id}", method = RequestMethod.DELETE)
    public ResultModel deleteGroup(@PathVariable(value = "id", required = true) int id) {
        ResultModel result = new ResultModel();
        // Only positive ids reach the service, and zero deleted rows is reported as a failure.
        if (id > 0) {
            int count = this.groupService.delete(id);
            if (count < 1) {
                result.setCode(-1);
                result.setMsg("删除失败");
            }
        } else {
            result.setCode(-1);
            result.setMsg("参数错误");
        }

        return result;
    }

    /**
     * Returns true as soon as any group in the list names this group as its parent; it stops at
     * the first match. An empty list gives false.
     */
    public Boolean hasChildrenGroup(List<DeviceGroupModel> groupList, DeviceGroupModel group) {

        Boolean bol = false;
        for (DeviceGroupModel groupModel : groupList) {
            if (Objects.equals(group.getId(), groupModel.getPid())) {
                bol = true;
                break;
            }
        }
        return bol;
    }


}
