/*
 * Loads one page of a YouTube feed per call and writes its videos into the items table through a
 * ContentResolver. Each public load method first reads the page token saved for the channel id and
 * builds a client for the feed URL's host. It then copies the URL's query parameters onto the
 * request, runs it, stores each usable item and saves the next page token. The channels form first
 * looks up the channel's uploads playlist and then reads that playlist. An IO or runtime failure
 * becomes errorMessage and a false result.
 */
package com.mivorio.dev385961.app785079;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.googleapis.services.AbstractGoogleClientRequest;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.util.Data;
import com.google.api.client.util.DateTime;
import com.google.api.client.util.FieldInfo;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Channel;
import com.google.api.services.youtube.model.ChannelListResponse;
import com.google.api.services.youtube.model.PlaylistItem;
import com.google.api.services.youtube.model.PlaylistItemListResponse;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.google.api.services.youtube.model.ThumbnailDetails;
import com.mivorio.dev385961.app785079.YouTubeContract.ItemsTable;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Loads one page of a YouTube Data API feed (channels, playlistItems or search) into the items
 * table. Requests go to the root of the feed URL, or to the root that the system property
 * youtube.api.root names.
 */
public class FeedLoader {
	/**
	 * Name of the SharedPreferences file that maps each channel id, as a decimal string, to the
	 * token of its next page.
	 */
	static final String PAGE_TOKENS = "com.mivorio.dev385961.app785079.YouTubePageTokens";

	private final Context context;
	/**
	 * Built once for the youtube.api.root root or the default root; clientFor hands it out only
	 * while that property is set.
	 */
	final YouTube apiClient;
	/**
	 * The message behind a false result; setError and fail overwrite it.
	 */
	String errorMessage = "The feed could not be loaded.";

	public FeedLoader(Context context) {
		this.context = context;
		this.apiClient = buildClient(System.getProperty("youtube.api.root", YouTube.DEFAULT_ROOT_URL));
	}

	private static YouTube buildClient(String rootUrl) {
		// No request initializer is passed, so a request carries only the parameters set on it.
		return new YouTube.Builder(new NetHttpTransport(), GsonFactory.getDefaultInstance(), null)
				.setRootUrl(rootUrl)
				.setApplicationName("app785079")
				.build();
	}

	private YouTube clientFor(Uri uri) {
		// While the property is set, every feed goes to that root, whatever host the feed URL
		// names.
		if (System.getProperty("youtube.api.root") != null) {
			return apiClient;
		}
		// Otherwise the root is the feed URL's scheme and authority alone; the URL's path is
		// dropped, and the client appends its own service path to this root.
		return buildClient(uri.getScheme() + "://" + uri.getEncodedAuthority() + "/");
	}

	/** Sets errorMessage to a readable message with the code; 51: the feed kind is not supported. */
	public void setError(int code) {
		// For example, code 404 gives "The feed could not be loaded (error 404)."
		errorMessage = (code == 51 ? "This kind of feed is not supported" : "The feed could not be loaded") + " (error " + code + ").";
	}

	/** Copies the feed URL's query parameters onto the request, each in its field's type. */
	private static void copyParameters(Uri uri, AbstractGoogleClientRequest<?> request) {
		for (String name : uri.getQueryParameterNames()) {
			String value = uri.getQueryParameter(name);
			// The field is looked up by the parameter's name on the request class.
			FieldInfo field = request.getClassInfo().getFieldInfo(name);
			if (field == null) {
				// A name the request class doesn't declare is sent as a plain string parameter.
				request.set(name, value);
			} else if (Collection.class.isAssignableFrom(field.getType())) {
				// A list field takes a comma-separated value, so part=snippet,id becomes [snippet,
				// id]; a part parameter in the URL replaces the part list passed to list().
				request.set(name, Arrays.asList(value.split(",")));
			} else {
				// Other fields get the value parsed into their declared type, so maxResults=25
				// becomes the Long 25; a value that can't be parsed throws, and fail reports it.
				request.set(name, Data.parsePrimitiveValue(field.getGenericType(), value));
			}
		}
	}

	private SharedPreferences pageTokens() {
		return context.getSharedPreferences(PAGE_TOKENS, Context.MODE_PRIVATE);
	}

	/** The token of the page to load, or null where a next page was asked for and there is none. */
	private String pageToken(long channelId, boolean nextPage) {
		// The first page is "", not null, so callers can tell a first-page request from an
		// exhausted feed; the loaders turn "" into no page token.
		return nextPage ? pageTokens().getString(String.valueOf(channelId), null) : "";
	}

	private void savePageToken(long channelId, String nextPageToken) {
		// On the last page the next token is null, which leaves no token under the key, so a later
		// nextPage load returns true without a request; commit writes before this method returns.
		pageTokens().edit().putString(String.valueOf(channelId), nextPageToken).commit();
	}

	private boolean fail(Exception e) {
		// An HTTP error response keeps its status code in the message; any other failure keeps the
		// exception's text.
		if (e instanceof GoogleJsonResponseException) {
			setError(((GoogleJsonResponseException) e).getStatusCode());
		} else {
			errorMessage = "The feed could not be loaded: " + e.getMessage();
		}
		return false;
	}

	public boolean loadChannels(Uri uri, long channelId, ContentResolver contentResolver, boolean nextPage) {
		try {
			String token = pageToken(channelId, nextPage);
			// No saved next token means the feed has no more pages, which counts as success with
			// nothing loaded.
			if (token == null) {
				return true;
			}
			YouTube api = clientFor(uri);
			// The first request asks only for the channel's contentDetails, which name its uploads
			// playlist.
			YouTube.Channels.List channels = api.channels().list(Collections.singletonList("contentDetails"));
			copyParameters(uri, channels);
			ChannelListResponse response = channels.execute();
			List<Channel> items = response.getItems();
			// A missing channel, or one without content details, is an error rather than an empty
			// page.
			if (items == null || items.isEmpty() || items.get(0).getContentDetails() == null) {
				errorMessage = "The channel was not found.";
				return false;
			}
			String uploads = items.get(0).getContentDetails().getRelatedPlaylists().getUploads();
			YouTube.PlaylistItems.List request = api.playlistItems().list(Collections.singletonList("snippet")).setPlaylistId(uploads);
			// Only maxResults is carried over to the playlist request; the URL's other query
			// parameters apply only to the channel lookup.
			if (uri.getQueryParameter("maxResults") != null) {
				request.setMaxResults(Long.valueOf(uri.getQueryParameter("maxResults")));
			}
			// Page tokens for the uploads playlist are saved under the same channel id.
			return loadPlaylistPage(request, token, channelId, contentResolver);
		} catch (IOException | RuntimeException e) {
			return fail(e);
		}
	}

	public boolean loadPlaylistItems(Uri uri, long channelId, ContentResolver contentResolver, boolean nextPage) {
		try {
			String token = pageToken(channelId, nextPage);
			if (token == null) {
				return true;
			}
			// All of the feed URL's query parameters, such as playlistId, go onto this request.
			YouTube.PlaylistItems.List request = clientFor(uri).playlistItems().list(Collections.singletonList("snippet"));
			copyParameters(uri, request);
			return loadPlaylistPage(request, token, channelId, contentResolver);
		} catch (IOException | RuntimeException e) {
			return fail(e);
		}
	}

	private boolean loadPlaylistPage(YouTube.PlaylistItems.List request, String token, long channelId, ContentResolver contentResolver) throws IOException {
		// Rows from earlier pages stay; each item on this page is updated or inserted, and none is
		// deleted here.
		PlaylistItemListResponse response = request.setPageToken(token.equals("") ? null : token).execute();
		if (response.getItems() != null) {
			for (PlaylistItem item : response.getItems()) {
				// Items without a resource id carry no video id and are skipped.
				if (item.getSnippet() != null && item.getSnippet().getResourceId() != null) {
					store(contentResolver, channelId, item.getSnippet().getResourceId().getVideoId(), item.getSnippet().getTitle(),
							item.getSnippet().getDescription(), item.getSnippet().getPublishedAt(), item.getSnippet().getThumbnails());
				}
			}
		}
		// The next token is saved only after every item has been stored; a failure before this
		// leaves the old token, so the same page is asked for again.
		savePageToken(channelId, response.getNextPageToken());
		return true;
	}

	public boolean loadSearch(Uri uri, long channelId, ContentResolver contentResolver, boolean nextPage) {
		try {
			String token = pageToken(channelId, nextPage);
			if (token == null) {
				return true;
			}
			YouTube.Search.List request = clientFor(uri).search().list(Collections.singletonList("snippet"));
			copyParameters(uri, request);
			SearchListResponse response = request.setPageToken(token.equals("") ? null : token).execute();
			if (response.getItems() != null) {
				for (SearchResult item : response.getItems()) {
					// Search results that are channels or playlists have no videoId and are
					// skipped.
					if (item.getId() != null && item.getId().getVideoId() != null && item.getSnippet() != null) {
						store(contentResolver, channelId, item.getId().getVideoId(), item.getSnippet().getTitle(),
								item.getSnippet().getDescription(), item.getSnippet().getPublishedAt(), item.getSnippet().getThumbnails());
					}
				}
			}
			savePageToken(channelId, response.getNextPageToken());
			return true;
		} catch (IOException | RuntimeException e) {
			return fail(e);
		}
	}

	/** Updates the feed's row for the video, or inserts one where there is none. */
	private void store(ContentResolver contentResolver, long channelId, String videoId, String title, String description,
			DateTime publishedAt, ThumbnailDetails thumbnails) {
		ContentValues values = new ContentValues();
		values.put(ItemsTable.CHANNEL_ID, channelId);
		values.put(ItemsTable.VIDEO_ID, videoId);
		values.put(ItemsTable.TITLE, title);
		values.put(ItemsTable.DESCRIPTION, description);
		// PUBLISHED holds milliseconds since the epoch, or 0 when the item has no date, so undated
		// rows sort last under PUBLISHED DESC.
		values.put(ItemsTable.PUBLISHED, publishedAt == null ? 0 : publishedAt.getValue());
		// Only the default thumbnail's URL is kept.
		values.put(ItemsTable.THUMBNAIL_URL, thumbnails == null || thumbnails.getDefault() == null ? null : thumbnails.getDefault().getUrl());
		// LAST_UPDATE is a UTC timestamp string from RefreshDates, so string order is time order.
		values.put(ItemsTable.LAST_UPDATE, RefreshDates.current());
		String selection = ItemsTable.CHANNEL_ID + " = ? AND " + ItemsTable.VIDEO_ID + " = ?";
		// update returns the number of rows it changed; zero means this channel has no row for the
		// video yet, so one is inserted, and the pair of channel id and video id picks out one
		// row.
		if (contentResolver.update(ItemsTable.contentUri, values, selection, new String[] { String.valueOf(channelId), videoId }) == 0) {
			contentResolver.insert(ItemsTable.contentUri, values);
		}
	}
}
