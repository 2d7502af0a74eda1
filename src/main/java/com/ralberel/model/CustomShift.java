/*
 * A JPA entity for a named shift with a start and end time of day; JSON for its LocalTime fields
 * is parsed by the deserializer that JacksonConfig registers.
 */
package com.ralberel.model;

import java.time.LocalTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 自定义班次（JPA 实体）
 */
@Entity
@Table(name = "custom_shift")
public class CustomShift {

    /**
     * The database generates the id on insert, so a new shift is saved with a null id.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private String name;

    /**
     * The column names are given explicitly in snake_case.
     */
    @Column(name = "start_time")
    private LocalTime startTime;

    /**
     * A LocalTime has no date, so a shift that crosses midnight has an endTime earlier than its
     * startTime; this class does not check the order of the two.
     */
    @Column(name = "end_time")
    private LocalTime endTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public LocalTime getStartTime() {
        return startTime;
    }

    public void setStartTime(LocalTime startTime) {
        this.startTime = startTime;
    }

    public LocalTime getEndTime() {
        return endTime;
    }

    public void setEndTime(LocalTime endTime) {
        this.endTime = endTime;
    }
}
