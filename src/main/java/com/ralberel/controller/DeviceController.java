/*
 * Serves the device management endpoints under /monitor17/device: device CRUD, display ordering,
 * alarm and video lists, production record nodes, software version records and template delete and
 * export. Most handlers check their parameters, call one service and report in a ResultModel.
 * Failures are flagged by code -1 plus a message, while success leaves the code and message as
 * ResultModel sets them by default. The production record endpoints keep nodes as a chain of
 * back-to-back time spans per device, each measured in epoch milliseconds.
 */
package com.ralberel.controller;

import com.ralberel.model.DeviceModel;
import com.ralberel.model.DeviceOrderUpdateDTO;
import com.ralberel.model.DeviceRecordNodeModel;
import com.ralberel.model.assit.ResultModel;
import com.ralberel.service.AlarmService;
import com.ralberel.service.DeviceRecordNodeService;
import com.ralberel.service.DeviceRecordVersionService;
import com.ralberel.service.DeviceService;
import com.ralberel.service.TemplateService;
import com.ralberel.util.ToolUtil;

import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/monitor17/device")
public class DeviceController {
    @Autowired
    private DeviceService deviceService;

    @Autowired
    private AlarmService alarmService;
    @Autowired
    private DeviceRecordNodeService deviceRecordNodeService;

    @Autowired
    private DeviceRecordVersionService recordVersionService;

    @Autowired
    private TemplateService templateService;

    /**
     * The whole list of order updates goes to the service in one call, and the endpoint answers
     * 200 with an empty body.
     */
    @PostMapping("/update-order")
    public ResponseEntity<?> updateDeviceOrder(@RequestBody List<DeviceOrderUpdateDTO> orderUpdates) {
        deviceService.updateDeviceOrder(orderUpdates);
        return ResponseEntity.ok().build();
    }

    /**
     * 获取设备列表
     */
    @RequestMapping(path = "/list", method = RequestMethod.GET)
    public ResultModel getList(HttpServletRequest request) {
        return deviceService.findStateListPage(request);
    }

    /**
     * 查询单个设备详情
     */
    @RequestMapping(path = "/info/{id}", method = RequestMethod.GET)
    public ResultModel get(@PathVariable(value = "id", required = true) int id, HttpServletRequest request) {

        ResultModel<DeviceModel> result = new ResultModel<>();

        // An unknown id leaves the result unset, so the caller gets a normal response with no
        // device rather than an error code.
        DeviceModel deviceModel = this.deviceService.findOne(id);
        if (deviceModel != null) {
            result.setResult(deviceModel);
        }
        return result;
    }


    /**
     * 新增设备
     */
    @RequestMapping(path = "/add", method = RequestMethod.POST)
    public ResultModel addDevice(@RequestBody DeviceModel deviceModel) {
        ResultModel<DeviceModel> result = new ResultModel<>();
        // The device must carry a non-empty device id and a group id of at least 1. A null groupId
        // is tested before the comparison, so it is rejected without being unboxed.
        if (deviceModel == null || StringUtils.isEmpty(deviceModel.getDeviceId())
                || deviceModel.getGroupId() == null || deviceModel.getGroupId() < 1) {
            result.setCode(-1);
            result.setMsg("参数错误");
            return result;
        }
        // Device ids must be unique, so adding an id that already exists is refused before any
        // insert.
        DeviceModel device = deviceService.findOneByDeviceId(deviceModel.getDeviceId());
        if (device != null) {
            result.setCode(-1);
            result.setMsg("该设备已经存在");
            return result;
        }

        // Creation and update times share one timestamp, so a new device starts with equal values,
        // and its state starts at 0.
        Long time = new Date().getTime();
        deviceModel.setCreateTime(time);
        deviceModel.setUpdateTime(time);
        deviceModel.setState((short) 0);

        int count = this.deviceService.save(deviceModel);

        // The save count is the only success signal. Zero rows means failure, and on success the
        // body carries no device.
        if (count < 1) {
            result.setCode(-1);
            result.setMsg("新增失败");
        }
        return result;
    }


    /**
     * 编辑设备
     */
    @RequestMapping(path = "/edit", method = RequestMethod.PUT)
    public ResultModel updateDevice(@RequestBody DeviceModel deviceModel) {
        ResultModel<DeviceModel> result = new ResultModel<>();
        if (deviceModel == null || StringUtils.isEmpty(deviceModel.getDeviceId())
                || deviceModel.getGroupId() == null || deviceModel.getGroupId() < 1) {
            result.setCode(-1);
            result.setMsg("参数错误");
            return result;
        }
        // Uniqueness is checked by device id, not by primary key. A match on this same row, with
        // equal ids, is a normal edit of itself.
        DeviceModel device = deviceService.findOneByDeviceId(deviceModel.getDeviceId());
        //如果设备ID存在，并且不是该设备
        if (device != null && !Objects.equals(deviceModel.getId(), device.getId())) {
            result.setCode(-1);
            result.setMsg("设备已经存在");
            return result;
        }
        // Only the update time is refreshed. The creation time and state are sent to the service
        // as they came in the request body.
        deviceModel.setUpdateTime(new Date().getTime());
        int count = this.deviceService.update(deviceModel);
        if (count < 1) {
            result.setCode(-1);
            result.setMsg("更新失败");
        }
        return result;
    }


    /**
     * 删除设备
     */
    @RequestMapping(path = "/delete/{id}", method = RequestMethod.DELETE)
    public ResultModel deleteDevice(@PathVariable(value = "id", required = true) int id) {
        ResultModel result = new ResultModel();
        // Ids of 0 or below are rejected without calling the service. A positive id that deletes
        // nothing is reported as a failure.
        if (id > 0) {
            int count = this.deviceService.delete(id);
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

    @RequestMapping(path = "/alarm", method = RequestMethod.GET)
    public ResultModel getAlarmList(HttpServletRequest request) {
        return alarmService.findListPage(request);
    }


    /**
     * 加载设备历史视频列表
     */
    @RequestMapping(path = "/history/video", method = RequestMethod.GET)
    public ResultModel getHistoryVideoList(HttpServletRequest request) {
        ResultModel result = new ResultModel();

        String deviceId = request.getParameter("device_id");

        // The query parameter here is named device_id, unlike deviceId in the record-node list
        // below.
        if (StringUtils.isNotEmpty(deviceId)) {
            result.setResult(this.deviceService.getHistoryVideoList(deviceId));
        } else {
            result.setCode(-1);
            result.setMsg("参数错误");
        }

        return result;
    }

    /**
     * 加载NG视频列表
     */
    @RequestMapping(path = "/ng/video", method = RequestMethod.GET)
    public ResultModel getNgVideoList(HttpServletRequest request) {
        ResultModel result = new ResultModel();

        String deviceId = request.getParameter("device_id");

        if (StringUtils.isNotEmpty(deviceId)) {
            result.setResult(this.deviceService.getNgVideoList(deviceId));
        } else {
            result.setCode(-1);
            result.setMsg("参数错误");
        }

        return result;
    }


    /**
     * 添加设备记录节点
     */
    @RequestMapping(path = "/record/node", method = RequestMethod.POST)
    public ResultModel addDeviceRecordNode(@RequestBody DeviceRecordNodeModel recordNodeModel) {
        ResultModel<DeviceRecordNodeModel> result = new ResultModel<>();

        if (null == recordNodeModel) {
            result.setCode(-1);
            result.setMsg("参数错误");
            return result;
        }
        // A node can only be recorded for a device that exists, because its start time may come
        // from that device's creation time.
        DeviceModel device = deviceService.findOneByDeviceId(recordNodeModel.getDeviceId());
        if (null == device) {
            result.setCode(-1);
            result.setMsg("设备不存在");
            return result;
        }

        // Nodes form a gap-free chain. The first node starts at the device's creation time, and
        // each later one starts where the previous node ended. For example, if the device was
        // created at 1000 and the last node ended at 5000, a node saved at 9000 spans 5000 to
        // 9000.
        long startUtc = device.getCreateTime();

        DeviceRecordNodeModel lastRecord = this.deviceRecordNodeService.findLastRecord(recordNodeModel.getDeviceId());

        if (lastRecord != null) {
            startUtc = lastRecord.getEndUtc();
        }
        String startDate = ToolUtil.utcToString(startUtc, "yyyy-MM-dd HH:mm:ss");
        recordNodeModel.setStartUtc(startUtc);
        recordNodeModel.setStartDate(startDate);

        // The end of the span is always the server's current time, not a value from the request.
        long endUtc = new Date().getTime();

        String endDate = ToolUtil.utcToString(endUtc, "yyyy-MM-dd HH:mm:ss");
        recordNodeModel.setEndUtc(endUtc);
        recordNodeModel.setEndDate(endDate);
        recordNodeModel.setRemark(recordNodeModel.getRemark());
        int count = this.deviceRecordNodeService.save(recordNodeModel);

        if (count < 1) {
            result.setCode(-1);
            result.setMsg("新增失败");
        }
        return result;
    }

    /**
     * 设备生产数据记录
     */
    @RequestMapping(path = "/record/node", method = RequestMethod.GET)
    public ResultModel getRecordNodeList(HttpServletRequest request) {
        ResultModel result = new ResultModel();
        String deviceId = request.getParameter("deviceId");
        if (StringUtils.isNotEmpty(deviceId)) {
            List<DeviceRecordNodeModel> recordNodeModelList = this.deviceRecordNodeService.findRecordNodeList(deviceId);
            // The last element in the list is taken as the latest node.
            int count = recordNodeModelList.size();
            if (count > 0) {
                // When the list is not empty, an extra unsaved entry is added that starts at the
                // latest node's end. Its end date is "至今" and its end time is left unset, to show
                // the span still running.
                DeviceRecordNodeModel recordNodeModel = new DeviceRecordNodeModel();

                recordNodeModel.setDeviceId(recordNodeModelList.get(count - 1).getDeviceId());
                recordNodeModel.setStartUtc(recordNodeModelList.get(count - 1).getEndUtc());
                recordNodeModel.setStartDate(recordNodeModelList.get(count - 1).getEndDate());
                recordNodeModel.setEndDate("至今");

                recordNodeModelList.add(recordNodeModel);
            }
            result.setResult(recordNodeModelList);
        } else {
            result.setCode(-1);
            result.setMsg("参数错误");
        }

        return result;
    }

    /**
     * NG录制图片/视频列表
     */
    @RequestMapping(path = "/record/ng/list", method = RequestMethod.GET)
    public ResultModel getDeviceRecordData(HttpServletRequest request) {

        return deviceService.getDeviceRecordNgListPage(request);
    }

    /**
     * 软件版本记录列表
     */
    @RequestMapping(path = "/software/record", method = RequestMethod.GET)
    public ResultModel getDeviceSoftwareRecordList(HttpServletRequest request) {

        return recordVersionService.getRecordList(request);
    }

    /**
     * 删除模板
     */
    @RequestMapping(path = "/template/delete/{id}", method = RequestMethod.DELETE)
    public ResultModel deleteTemplate(@PathVariable(value = "id", required = true) long id) {
        ResultModel result = new ResultModel();
        // Template ids are long, unlike the int device ids, but the same rule applies: only
        // positive ids reach the service.
        if (id > 0) {
            int count = this.templateService.deleteTemplateById(id);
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
     * 模板导出
     */
    @RequestMapping(path = "/template/export", method = RequestMethod.GET)
    public ResultModel templateExport(HttpServletRequest request) {
        return templateService.templateExport(request);
    }


}
