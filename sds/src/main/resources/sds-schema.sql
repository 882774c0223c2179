CREATE SEQUENCE sds_seq;

CREATE TABLE sds_user (
    db_id BIGINT PRIMARY KEY,
    user_id VARCHAR(255) NOT NULL UNIQUE,
    user_name VARCHAR(255),
    email VARCHAR(255),
    password VARCHAR(64)
);

CREATE TABLE sds_group (
    db_id BIGINT PRIMARY KEY,
    group_id VARCHAR(255),
    group_name VARCHAR(255)
);

CREATE TABLE sds_member (
    user_db_id BIGINT NOT NULL REFERENCES sds_user ON DELETE CASCADE,
    group_db_id BIGINT NOT NULL REFERENCES sds_group ON DELETE CASCADE,
    PRIMARY KEY (user_db_id, group_db_id)
);
