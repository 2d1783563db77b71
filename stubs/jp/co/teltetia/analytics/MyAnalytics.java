// Stand-in for the analytics service (jp.co.teltetia.analytics): the calls the app makes, nothing is sent.
package jp.co.teltetia.analytics;

public interface MyAnalytics {
	void startAnalytics();
	void checkEvent();
	void stopAnalytics();
}
