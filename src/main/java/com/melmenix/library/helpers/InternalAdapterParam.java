package com.melmenix.library.helpers;

/**
 * This class is used only inside to control the settings of the internal Adapter
 * 
 */
public class InternalAdapterParam {
	private String viewClassName;
	private Object singelObject;
	private Object listObject;
	
	public Object getListObject() {
		return listObject;
	}
	public Object getSingelObject() {
		return singelObject;
	}
	public String getViewClassName() {
		return viewClassName;
	}
	
	public void setListObject(final Object listObject) {
		this.listObject = listObject;
	}
	public void setSingelObject(final Object singelObject) {
		this.singelObject = singelObject;
	}
	
	public void setViewClassName(final String viewClassName) {
		this.viewClassName = viewClassName;
	}
}
