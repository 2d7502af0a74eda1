/*
 * Create, read, update and delete for custom shifts over a repository. Update and delete read the
 * shift by id before writing. A missing id therefore gives a null return or does nothing, and no
 * write happens.
 */
package com.ralberel.service.impl;

import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.ralberel.model.CustomShift;
import com.ralberel.service.CustomShiftRepository;

@Service
public class CustomShiftService {

    @Autowired
    private CustomShiftRepository customShiftRepository;

    public List<CustomShift> getAllShifts() {
        return customShiftRepository.findAll();
    }

    public Optional<CustomShift> getShiftById(Long id) {
        return customShiftRepository.findById(id);
    }

    public CustomShift createShift(CustomShift shift) {
        return customShiftRepository.save(shift);
    }

    /**
     * 存储的班次取传入的名称和起止时间；id 不存在时返回 null
     */
    public CustomShift updateShift(Long id, CustomShift shiftDetails) {
        // Only name, startTime and endTime are copied; every other field of the stored shift keeps
        // its value. The saved entity returned by save is what the method returns.
        return customShiftRepository.findById(id).map(shift -> {
            shift.setName(shiftDetails.getName());
            shift.setStartTime(shiftDetails.getStartTime());
            shift.setEndTime(shiftDetails.getEndTime());
            return customShiftRepository.save(shift);
        }).orElse(null);
    }

    /**
     * id 不存在时不做任何事（deleteById 对未知 id 会抛异常）
     */
    public void deleteShift(Long id) {
        customShiftRepository.findById(id).ifPresent(customShiftRepository::delete);
    }
}
