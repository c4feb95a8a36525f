// Stand-in for the ipaynow plugin's pay result (com.ipaynow.plugin.manager.route.dto.ResponseParams);
// not the library itself.
package com.ipaynow.plugin.manager.route.dto;

/**
 * respCode "00" is paid, "02" cancelled, anything else failed.
 */
public class ResponseParams {
    public String respCode;
    public String errorCode;
    public String respMsg;
}
