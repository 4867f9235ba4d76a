/*
 * Serializable record of a device's IP, ID, registration time and address, held in public String
 * fields.
 */
package com.selvara.main;

import java.io.Serializable;

//PDT设备信息
public class PdtDecInfo implements Serializable 
{
	private static final long serialVersionUID = 2L;
	
	public String Ip; //IP
	public String Id; //设备ID
	public String DecTime; //注册时间
	public String Address;//地址	
}
