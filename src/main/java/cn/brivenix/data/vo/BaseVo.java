/*
 * Fields NetReq checks first in every parsed backend answer.
 */
package cn.brivenix.data.vo;

/**
 * What every answer carries: code 0 for success, otherwise msg says what went wrong.
 */
public class BaseVo {
    public int code;
    public String msg;
}
