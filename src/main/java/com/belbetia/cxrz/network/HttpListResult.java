package com.belbetia.cxrz.network;

import java.util.List;

/**
 * 通用返回结构, data 为列表
 */
public class HttpListResult<T> extends HttpResult<List<T>> {
}
