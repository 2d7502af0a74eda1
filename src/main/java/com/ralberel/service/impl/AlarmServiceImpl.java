package com.ralberel.service.impl;

import com.ralberel.model.AlarmModel;
import com.ralberel.model.assit.ResultModel;
import java.util.List;
import javax.servlet.http.HttpServletRequest;
import com.ralberel.service.AlarmService;
import org.springframework.stereotype.Service;

@Service
public class AlarmServiceImpl implements AlarmService {

    @Override
    public int save(AlarmModel model) {
        throw new UnsupportedOperationException("save");
    }

    @Override
    public int updateAlarmStatus(AlarmModel model) {
        throw new UnsupportedOperationException("updateAlarmStatus");
    }

    @Override
    public List<AlarmModel> findAll(AlarmModel alarm) {
        throw new UnsupportedOperationException("findAll");
    }

    @Override
    public ResultModel findListPage(HttpServletRequest request) {
        throw new UnsupportedOperationException("findListPage");
    }

}
