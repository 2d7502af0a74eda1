-- Tables of the monitor service; run at every start, so each statement is idempotent.

CREATE TABLE IF NOT EXISTS alarm (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    device_id VARCHAR(64) NOT NULL,
    uuid VARCHAR(64),
    remark VARCHAR(255),
    start_utc BIGINT,
    end_utc BIGINT,
    create_time BIGINT,
    KEY idx_alarm_device (device_id, uuid)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS camera (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    device_id VARCHAR(64) NOT NULL,
    camera_id INT,
    name VARCHAR(64),
    create_time BIGINT,
    update_time BIGINT
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS device (
    id INT AUTO_INCREMENT PRIMARY KEY,
    device_id VARCHAR(64) NOT NULL,
    name VARCHAR(64),
    group_id INT,
    description VARCHAR(255),
    ip VARCHAR(64),
    camera_num INT DEFAULT 0,
    state SMALLINT DEFAULT 0,
    status SMALLINT DEFAULT 0,
    version VARCHAR(64),
    live_id VARCHAR(128),
    cdn_id VARCHAR(64),
    play_url VARCHAR(512),
    push_url VARCHAR(512),
    push_utc BIGINT,
    is_first_login INT DEFAULT 0,
    is_push_video INT DEFAULT 0,
    is_push_ok_photo INT DEFAULT 0,
    is_save_ng_video INT DEFAULT 0,
    display_order INT DEFAULT 0,
    create_time BIGINT,
    update_time BIGINT,
    UNIQUE KEY uk_device_device_id (device_id)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS device_group (
    id INT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(64) NOT NULL,
    pid INT NOT NULL DEFAULT 0,
    create_time BIGINT,
    update_time BIGINT
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS device_record_log (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    device_id VARCHAR(64) NOT NULL,
    operator VARCHAR(64),
    recordtime VARCHAR(64),
    description VARCHAR(512),
    create_time BIGINT
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS device_record_node (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    device_id VARCHAR(64) NOT NULL,
    remark VARCHAR(255),
    start_utc BIGINT,
    end_utc BIGINT,
    start_date VARCHAR(32),
    end_date VARCHAR(32)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS device_record_version (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    device_id VARCHAR(64) NOT NULL,
    version VARCHAR(64),
    new_version VARCHAR(64),
    file_name VARCHAR(255),
    create_time BIGINT
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS ng_statistics (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    device_id VARCHAR(64) NOT NULL,
    utc BIGINT,
    ng_date VARCHAR(32),
    state SMALLINT,
    uuid VARCHAR(64),
    period_time DOUBLE,
    KEY idx_ng_device_utc (device_id, utc)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS photo (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    device_id VARCHAR(64) NOT NULL,
    camera_id INT,
    result SMALLINT,
    name VARCHAR(255),
    url VARCHAR(512),
    create_time BIGINT,
    KEY idx_photo_device_time (device_id, create_time)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS server (
    id VARCHAR(64) PRIMARY KEY,
    name VARCHAR(64),
    wan_ip VARCHAR(128),
    lan_ip VARCHAR(128),
    port INT,
    play_port INT,
    push_port INT,
    domain VARCHAR(128),
    type SMALLINT,
    online SMALLINT,
    enable SMALLINT,
    start_utc BIGINT,
    output_bw INT,
    input_bw INT,
    cur_load INT,
    max_load INT,
    addr VARCHAR(255),
    version VARCHAR(64)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS stream_position (
    id VARCHAR(128) PRIMARY KEY,
    pos BIGINT,
    frag_index BIGINT
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS system_properties (
    idx INT AUTO_INCREMENT PRIMARY KEY,
    logo1 VARCHAR(255),
    logo2 VARCHAR(255),
    factory_name VARCHAR(128),
    camera_num INT DEFAULT 0,
    modify_utc BIGINT,
    operator_id VARCHAR(64),
    picture_save_day INT DEFAULT 30,
    video_save_day INT DEFAULT 3,
    ng_video_save_day INT DEFAULT 3,
    auto_page_reresh INT DEFAULT 0,
    video_create_model SMALLINT DEFAULT 0,
    custom_shift_start TIME,
    custom_shift_end TIME
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS template (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    device_id VARCHAR(64) NOT NULL,
    file_id VARCHAR(128),
    name VARCHAR(255),
    url VARCHAR(512),
    create_time BIGINT
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS user (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    username VARCHAR(64) NOT NULL,
    password VARCHAR(64),
    pwd_salt VARCHAR(32),
    mobile VARCHAR(32),
    email VARCHAR(128),
    status SMALLINT DEFAULT 0,
    last_ip VARCHAR(64),
    last_time BIGINT,
    login_times INT DEFAULT 0,
    create_time BIGINT,
    update_time BIGINT,
    UNIQUE KEY uk_user_username (username)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS user_group (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    title VARCHAR(64) NOT NULL,
    rules VARCHAR(1024),
    status SMALLINT DEFAULT 1,
    regip VARCHAR(64),
    regtime BIGINT,
    updateip VARCHAR(64),
    updatetime BIGINT
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS user_group_access (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    uid BIGINT NOT NULL,
    group_id BIGINT,
    UNIQUE KEY uk_access_uid (uid)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS user_rule (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    pid BIGINT NOT NULL DEFAULT 0,
    name VARCHAR(128),
    title VARCHAR(64),
    status SMALLINT DEFAULT 1,
    addtime BIGINT
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS vod_resource (
    idx INT AUTO_INCREMENT PRIMARY KEY,
    cds_id VARCHAR(64),
    media_id VARCHAR(128),
    file_name VARCHAR(512),
    path VARCHAR(512),
    meta INT,
    file_type INT
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS working_time_record (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    device_id VARCHAR(64) NOT NULL,
    record_timepart VARCHAR(64),
    working_time BIGINT,
    stop_time BIGINT,
    create_time BIGINT DEFAULT (UNIX_TIMESTAMP() * 1000)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS custom_shift (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(64),
    start_time TIME,
    end_time TIME
) DEFAULT CHARSET = utf8mb4;

-- The streaming CDN this service talks to; the stand-in of stubs/ listens on port 8091.
INSERT IGNORE INTO server (id, name, wan_ip, lan_ip, port, play_port, push_port, type, online, enable)
VALUES ('cdn001', 'cdn001', '127.0.0.1', '127.0.0.1', 8091, 8091, 8091, 1, 1, 1);

INSERT IGNORE INTO system_properties (idx, factory_name, camera_num, picture_save_day, video_save_day, ng_video_save_day)
VALUES (1, 'factory', 1, 30, 3, 3);
