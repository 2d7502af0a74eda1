/*
 * Holds one row of the vod_resource table as a plain bean keyed by the integer idx, with getters
 * and setters that store values as given. Field names keep their underscores, so bean property
 * names such as cds_id and file_type carry them too.
 */
package com.ralberel.model;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.Table;

@Table(name="vod_resource")
public class VodResourceModel {

    /**
     * The key's column name idx is stated outright, and the key is a boxed Integer that stays null
     * until set.
     */
    @Id
    @Column(name = "idx")
    private Integer idx;
    
    private String cds_id;
    
    private String media_id;
    
    private String file_name;
    
    private String path;
    
    /**
     * meta and file_type are numeric codes held as Integer, and this class gives them no range or
     * meaning.
     */
    private Integer meta;

    private Integer file_type;
    
    public Integer getIdx() {
        return idx;
    }
    
    public void setIdx(Integer idx) {
        this.idx = idx;
    }
    
    public String getCds_id() {
        return cds_id;
    }
    
    public void setCds_id(String cds_id) {
        this.cds_id = cds_id;
    }
    
    public String getMedia_id() {
        return media_id;
    }
    
    public void setMedia_id(String media_id) {
        this.media_id = media_id;
    }
    
    public String getFile_name() {
        return file_name;
    }
    
    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }
    
    public String getPath() {
        return path;
    }
    
    public void setPath(String path) {
        this.path = path;
    }
    
    public Integer getMeta() {
        return meta;
    }
    
    public void setMeta(Integer meta) {
        this.meta = meta;
    }
    
    public Integer getFile_type() {
        return file_type;
    }
    
    public void setFile_type(Integer file_type) {
        this.file_type = file_type;
    }
}
