/*
 * Opens a configured store sublink in the store app the device uses, converting the link for that
 * store and logging the link and store through Analytics. Every branch ends with trackCategory and
 * dispatch, including branches that open nothing.
 */
package com.mivorio.dev385961.app785079;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

public class Market243367 {
	public void runIntent(Context context) {
		Context other = context.getApplicationContext();
		Resources res = other.getResources();
		String link = res.getString(R.string.Market243367_sublink);

		if (IntentHelper.isAmazonMarket()) {
			String productId = IntentHelper.toAmazonPath(link);

			// An empty product path opens nothing and sends no link event; a toast explains why.
			if (productId.length() > 0) {
				String intentLink = "amzn://apps/" + productId;
				IntentHelper.openMarketLink(context, intentLink, "http://www.amazon.com/gp/mas/dl/" + productId);
				Analytics.addLinkParameter("Market", intentLink);
				Analytics.addStoreParameter("Market", "Amazon");
				Analytics.sendEvent();
			} else {
				Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
			}
		} else if (IntentHelper.isSamsungMarket()) {
			String intentLink = IntentHelper.getSamsungLink(context, link);

			// If getSamsungLink yields null or an empty string, nothing is opened and no toast is
			// shown.
			if (intentLink != null && !intentLink.equals("")) {
				IntentHelper.openMarketLink(context, intentLink, intentLink);
				Analytics.addLinkParameter("Market", intentLink);
				Analytics.addStoreParameter("Market", "Samsung Apps");
				Analytics.sendEvent();
			}
		} else {
			String httpLink;
			if (link.startsWith("details?") || link.startsWith("developer?")) {
				httpLink = "http://play.google.com/store/apps/" + link;
			} else if (link.startsWith("dev?")) {
				httpLink = "https://play.google.com/store/apps/" + link;
			} else {
				httpLink = "http://play.google.com/store/" + link;
			}

			String marketLink = "market://" + link;
			IntentHelper.openMarketLink(context, marketLink, httpLink);
			Analytics.addLinkParameter("Market", marketLink);
			Analytics.addStoreParameter("Market", "Google Play");
			Analytics.sendEvent();
		}

		Analytics.trackCategory("Market");
		Analytics.dispatch();
	}
}
