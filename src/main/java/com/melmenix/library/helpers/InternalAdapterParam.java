package com.melmenix.library.helpers;

/**
 * This class is used only inside to control the settings of the internal Adapter
 * 
 */
public class InternalAdapterParam {
	private String viewClassName;
	private Object singleObject;
	private Object listObject;
	
	public Object getListObject() {
		return listObject;
	}
	public Object getSingleObject() {
		return singleObject;
	}
	public String getViewClassName() {
		return viewClassName;
	}
	
	public void setListObject(final Object listObject) {
		this.listObject = listObject;
	}
	public void setSingleObject(final Object singleObject) {
		this.singleObject = singleObject;
	}
	
	public void setViewClassName(final String viewClassName) {
		this.viewClassName = viewClassName;
	}
}
