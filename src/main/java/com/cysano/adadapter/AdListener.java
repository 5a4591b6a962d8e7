package com.cysano.adadapter;

/**
 * 平台侦听接口
 */
public interface AdListener {

	/**
	 * 返回广告已被载入
	 */
	public void onLoaded(int adType);

	/**
	 * 返回广告载入失败
	 */
	public void onLoadFailed(int adType);

	/**
	 * 返回广告已超时
	 */
	public void onTimeOut();

	/**
	 * 返回广告已因点击被关闭
	 */
	public void onCloseClick();

	/**
	 * 广告已展示
	 */
	public void onAdExposure(int adType);

	/**
	 * 广告被点击了
	 */
	public void onAdClick(int adType);

	/**
	 * 广告页面被关闭后，需要做的操作
	 */
	public void onDismiss();
}
