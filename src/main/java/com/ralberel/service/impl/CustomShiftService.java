package com.ralberel.service.impl;

import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Service;

import com.ralberel.model.CustomShift;

@Service
public class CustomShiftService {

    public List<CustomShift> getAllShifts() {
        throw new UnsupportedOperationException("getAllShifts");
    }

    public Optional<CustomShift> getShiftById(Long id) {
        throw new UnsupportedOperationException("getShiftById");
    }

    public CustomShift createShift(CustomShift shift) {
        throw new UnsupportedOperationException("createShift");
    }

    public CustomShift updateShift(Long id, CustomShift shiftDetails) {
        throw new UnsupportedOperationException("updateShift");
    }

    public void deleteShift(Long id) {
        throw new UnsupportedOperationException("deleteShift");
    }
}
