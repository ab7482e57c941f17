package com.garvavia.jincheng.app;

import android.app.Application;

import com.garvavia.jincheng.topnewgrid.bean.UserBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/** The application: keeps the signed-in user in memory and sets up the image loader. */
public class JCApplication extends Application {

	private UserBean userBean;

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/** The signed-in user, or null. */
	public UserBean getUserBean() {
		return userBean;
	}

	public void setUserBean(UserBean userBean) {
		this.userBean = userBean;
	}
}
