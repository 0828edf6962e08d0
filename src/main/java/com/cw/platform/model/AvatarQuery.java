package com.cw.platform.model;

/**
 * 头像查询: 与下载返回值(url, path, filename)同形
 */
public class AvatarQuery extends ResponseDownload {
}
