/*
 * Callbacks through which a plug-in reports load success or failure, exposure, clicks, closing and
 * onIncentived.
 */
package sdk.ggs.l;

/**
 * Events one ad plug-in reports to the framework.
 */
public interface SGAdsListener {

	void onPrepared();

	void onPreparedFailed(int code);

	void onExposure();

	void onClicked();

	void onClosed();

	void onIncentived();
}
