/*
 * A Dialog whose themed constructor also keeps the creating Context in a public field.
 */
package com.selvara.main;

import android.app.Dialog;
import android.content.Context;

public class StateDialog extends Dialog 
{
	//环境上下文
	public Context m_objContext;	
	
	public StateDialog(Context mContext) 
	{
		// m_objContext stays null here; only the themed constructor stores the context.
		super(mContext);
	}

	public StateDialog(Context mContext,int nTheme) 
	{
		super(mContext,nTheme);
		
		m_objContext = mContext;
	}

}
