/*
 * Exposes create, read, update and delete endpoints for custom shifts under /api/custom-shifts.
 * Each one hands its path id or JSON body straight to CustomShiftService and returns the service
 * result as JSON. Only the single-item lookup turns a missing shift into a 404. Update and delete
 * answer 200 unless the service call throws.
 */
package com.ralberel.controller;

import com.ralberel.model.CustomShift;
import com.ralberel.service.impl.CustomShiftService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/custom-shifts")
public class CustomShiftController {

    @Autowired
    private CustomShiftService customShiftService;

    @GetMapping
    public List<CustomShift> getAllShifts() {
        return customShiftService.getAllShifts();
    }

    @GetMapping("/{id}")
    public ResponseEntity<CustomShift> getShiftById(@PathVariable Long id) {
        // An empty Optional becomes 404 with no body. A present one becomes 200 with the shift.
        return customShiftService.getShiftById(id)
                .map(ResponseEntity::ok)
                .orElse(ResponseEntity.notFound().build());
    }

    @PostMapping
    public CustomShift createShift(@RequestBody CustomShift shift) {
        return customShiftService.createShift(shift);
    }

    @PutMapping("/{id}")
    public ResponseEntity<CustomShift> updateShift(@PathVariable Long id, @RequestBody CustomShift shiftDetails) {
        // No existence check is made here, so any not-found case for this id is up to the service.
        CustomShift updatedShift = customShiftService.updateShift(id, shiftDetails);
        return ResponseEntity.ok(updatedShift);
    }

    @DeleteMapping("/{id}")
    public ResponseEntity<?> deleteShift(@PathVariable Long id) {
        // The body is empty whatever the service did, so callers get no confirmation of what was
        // removed.
        customShiftService.deleteShift(id);
        return ResponseEntity.ok().build();
    }
}
