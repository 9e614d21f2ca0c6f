/*
 * Process-wide singleton that holds outgoing SerializablePayload requests for the HttpConnection
 * writer thread and acts as that connection's ConnectionCallback. Requests go onto requestStack,
 * which also serves as the monitor StreamWriter waits on, so every change to it is followed by
 * notifyAll. Each request is also kept in sentRequests, so that onSerialSet can send again the
 * ones the server has not yet acknowledged. Connection failures rebuild the connection while
 * reconnecting is allowed or work remains. A disconnect starts a 20 second timer that shows the
 * unreachable notice unless the connection comes back first.
 */
package com.telbero.android.lib.core.connection.queue;

import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.lib.controller.logging.LocalLogger;
import com.telbero.android.lib.core.net.connection.SerializablePayload;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Stack to push through a queue to the http connection thread.
 * 
 */
public class RequestQueue implements ConnectionCallback {
	String logTag = this.getClass().getSimpleName();
	/**
	 * Volatile so that the double-checked locking in getInstance never hands out a partly built
	 * instance to another thread.
	 */
	private static volatile RequestQueue instance;

	private RequestQueue() {
		super();
	}

	// Singleton
	// Synchronization to avoid incidental double instances.
	public static RequestQueue getInstance() {
		if (instance == null) {
			synchronized (RequestQueue.class) {
				if (instance == null) {
					instance = new RequestQueue();
				}
			}
		}
		return instance;
	}

	/** Connection via httpConnection thread */
	private HttpConnection connection = null;
	protected String sessionToken;
	protected boolean forceCloseConnection = true;
	protected boolean gzip = false;
	/**
	 * Read by resetConnection to decide on a new connection; set by reconnect and cleared by
	 * ErrorDialogTimerTask or by setForceCloseConnection(true).
	 */
	protected boolean shouldTryToReconnect = true;
	protected int clientSerial = 0;

	protected int serverSerial = 0;

	/**
	 * Despite the type, it is used as a FIFO: push appends at the end and StreamWriter removes
	 * index 0. requeueRequest instead inserts at index 0 so that request goes out next.
	 */
	protected Stack<SerializablePayload> requestStack = new Stack<SerializablePayload>();
	/**
	 * History of enqueued requests, replayed by onSerialSet and trimmed in enqueueRequest.
	 */
	protected List<SerializablePayload> sentRequests = new ArrayList<SerializablePayload>();

	public final void reset() {
		sessionToken = "";
		clientSerial = 0;
		serverSerial = 0;
		requestStack.clear();
		sentRequests.clear();
		forceCloseConnection = true;
		gzip = false;

		// Closing runs on its own thread so that reset does not block on network teardown.
		if (connection != null) {
			// close the old connection in the background
			new Thread(new ConnectionCloser(connection)).start();
		}
	}

	/**
	 * Push element to queue.
	 * 
	 * @param data
	 */
	public final void enqueueRequest(SerializablePayload data) {
		// The connection is created lazily by the first request, with this queue as its callback.
		if (connection == null) {
			connection = new HttpConnection(this);
		}
		sentRequests.add(data);
		// For example, at 71 entries subList(20, 71) keeps the newest 51 and drops the oldest 20.
		if (sentRequests.size() > 70) {
			synchronized (this) {
				// check again when in synchronized state
				if (sentRequests.size() > 70) {
					sentRequests = new ArrayList<SerializablePayload>(sentRequests.subList(20, sentRequests.size()));
				}
			}
		}

		LocalLogger.verbose(logTag, "Send data to server: " + data.toString());
		LocalLogger.verbose(logTag, "Stack size: " + requestStack.size());
		requestStack.push(data);

		// Wakes a StreamWriter blocked in wait() on this same monitor.
		synchronized (requestStack) {
			requestStack.notifyAll();
		}
	}

	@Override
	public final void onConnectionEstablished(int handlerId) {
        // Only events carrying HttpConnection.handlerId are acted on; events with other ids are
        // ignored.
        if (handlerId == HttpConnection.handlerId) {
			//we have established communication with the backend server, 
			// lets cancel the ErrorDialogTimerTask to remove the error dialog 
			resetErrorDialogTimerTask();
		}
    }

	@Override
	public synchronized final void onFailure(int handlerId,
			Throwable error) {
		error.printStackTrace();

		if (handlerId == HttpConnection.handlerId) {
			LocalLogger.error(logTag, "Error. set to null.");
			resetConnection();
		}
		
	}

	/**
	 * Drops the current connection. The notifyAll wakes a writer still waiting on the stack so it
	 * can notice its closed socket and leave its loop.
	 */
	private void resetConnection() {
		connection = null;
		synchronized (requestStack) {
			requestStack.notifyAll();
		}

		// Reconnect only if allowed or if requests are still waiting.
		if (shouldTryToReconnect || !requestStack.empty()) {
			connection = new HttpConnection(this);
		} else {
			LocalLogger.info(logTag, "Cannot try to connect. shouldTryToReconnect set as : "
					+ shouldTryToReconnect);
			LocalLogger.info(logTag, "Cannot try to connect. forceCloseConnection set as : "
					+ forceCloseConnection);
			LocalLogger.info(logTag, "Cannot try to connect. stack is empty : " + requestStack.empty());
		}
	}

	@Override
    public final void setForceCloseConnection(boolean forceClose) {
        forceCloseConnection = forceClose;
        // Forced closing and reconnecting are kept opposite, and the request dispatcher's
        // streamingEnabled flag is set to the same value as forceClose.
        shouldTryToReconnect = !forceClose;
        ControllerRegistry.requestDispatcher.streamingEnabled = forceClose;
	}

	@Override
	public final boolean isForceCloseConnection() {
		return forceCloseConnection;
	}

	@Override
	public final Stack<SerializablePayload> getStack() {
		return requestStack;
	}

	@Override
	public final void setConnectionId(String connectionId) {
		sessionToken = connectionId;
	}

	@Override
	public final String getConnectionId() {
		return sessionToken;
	}

	@Override
	public final void setGzip(boolean gzipEnabled) {
		gzip = gzipEnabled;
	}

	@Override
	public final boolean isGzip() {
		return gzip;
	}

	@Override
	public synchronized final void onSerialSet(int serial) {
		// Any sent request whose serial is above the new client serial is pushed back for sending,
		// newest first. For example, with serial 5, an empty stack and sent serials 4, 6 and 7,
		// the stack becomes [7, 6] and clientSerial then becomes 7.
		clientSerial = serial;
		int size = sentRequests.size();
		LocalLogger.verbose(logTag, "Refactor list. client serial : " + clientSerial);
		for (int i = size - 1; i >= 0; i--) {
			SerializablePayload sentRequest = sentRequests.get(i);
			if (clientSerial < (sentRequest.serial)) {
				LocalLogger.verbose(logTag, "push request again to stack: " + sentRequest.toString());
				requestStack.push(sentRequest);
			}
		}
		
		if (!requestStack.empty()) {
			this.clientSerial = requestStack.get(0).serial;
			synchronized (requestStack) {
				requestStack.notifyAll();
			}
		}
	}

	@Override
	public final void incrementClientSerial() {
		clientSerial++;
	}

	@Override
	public final int getClientSerial() {
		return clientSerial;
	}

	@Override
	public final int getServerSerial() {
		return serverSerial;
	}

	@Override
	public final void onData(Map<String, Object> data) {
		if (data != null) {
			try {
				Object rawServiceSerial = data.get("serial");
				if (rawServiceSerial != null) {
					// Numbers arrive as Double from both the Gson JSON path and
					// MsgpackMapTemplate, so the value is cast and then truncated; any other type
					// fails the cast and is only logged.
					serverSerial = ((Double) rawServiceSerial).intValue();
					LocalLogger.debug(logTag, "Server serial : " + serverSerial);
				} else {
					LocalLogger.debug(logTag, "Serial value is null.");
				}
			} catch (Exception e) {
				LocalLogger.warning(logTag, "Problem at casting server serial to int." + data.get("serial"));
			}
			// Commands run on the UI thread; when no activity is current, the map is not
			// dispatched.
			if (ControllerRegistry.getCurrentActivity() != null) {
				ControllerRegistry.getCurrentActivity().runOnUiThread(new CommandDispatcher(this, data));
			}
		}

	}

	@Override
    public final void requeueRequest(SerializablePayload data) {
        // Index 0 is the next element StreamWriter removes, so a request whose write failed is
        // sent first on retry.
        requestStack.add(0, data);
        synchronized (requestStack) {
            requestStack.notifyAll();
        }
    }

	@Override
	public final void setShouldTryToReconnect(boolean shouldTryToReconnect) {
		this.shouldTryToReconnect = false;
	}

	@Override
	public final void onDisconnect() {
		// A disconnect only starts the timer; the notice appears after 20 s unless
		// onConnectionEstablished or reconnect cancels it first.
		initializeErrorDialogTimer();
	}
	
	@Override
    public final void reconnect() {
		// Reconnecting is re-enabled before resetConnection runs, so that method creates a new
		// connection even when the stack is empty.
		shouldTryToReconnect = true;
		resetErrorDialogTimerTask();
		// an open or retrying connection stays: its failure reconnects, no second one beside it
		if (connection == null) {
			resetConnection();
		}
	}
	
	protected Timer errorDialogTimer;
	protected TimerTask errorDialogTimerTask;
	
	// Starts the error dialog timer unless one is already running.
	private synchronized void initializeErrorDialogTimer() {
		if (errorDialogTimer == null) {
			LocalLogger.verbose (logTag, "initializeErrorDialogTimer");
			errorDialogTimer = new Timer();
			LocalLogger.verbose (logTag, "initializeErrorDialogTimerTask");
			errorDialogTimerTask = new ErrorDialogTimerTask(this);
			// Fires once after 20000 ms, that is 20 s.
			errorDialogTimer.schedule(errorDialogTimerTask, 20000L);
		}
	}

	/**
	 * Reset ErrorDialogTimerTask by canceling it.
	 */
	private void resetErrorDialogTimerTask() {
		LocalLogger
				.verbose(logTag, "resetErrorDialogTimerTask");
		// Both the task and its Timer thread are cancelled and set to null, so
		// initializeErrorDialogTimer can schedule a fresh pair on the next disconnect.
		if (errorDialogTimerTask != null) {
			LocalLogger.verbose (logTag, "Cancelling timer: " + errorDialogTimerTask);
			errorDialogTimerTask.cancel();
			errorDialogTimer.cancel();
			errorDialogTimerTask = null;
			errorDialogTimer = null;
		}
	}
}
