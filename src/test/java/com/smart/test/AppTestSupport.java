package com.smart.test;

import com.smart.test.activity.MainCategoryActivity;
import com.smart.test.activity.TestingActivity;
import com.smart.test.app.GlobalValue;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Shared by the tests and AppStart: the app's static state, its background tasks, a loopback server. */
public class AppTestSupport {
	private static ExecutorService tasks;

	/** The app keeps its settings and question lists in statics, which outlive one test. */
	public static void reset() {
		GlobalValue.sharePreference = null;
		GlobalValue.isReview = false;
		MainCategoryActivity.listQuestionLocal.clear();
		MainCategoryActivity.listQuestionLocal_a.clear();
		MainCategoryActivity.listQuestionLocal_b.clear();
		MainCategoryActivity.listQuestionLocal_c.clear();
		TestingActivity.questionList.clear();
		// A fresh single thread each run: tasks run one at a time in submit order, which
		// finishTasks relies on.
		tasks = Executors.newSingleThreadExecutor();
		ShadowPausedAsyncTask.overrideExecutor(tasks);
	}

	/** Lets the AsyncTasks started so far finish, then runs what they post to the main thread. */
	public static void finishTasks() throws Exception {
		// An empty task queued behind the others; once it has run, every task submitted earlier on
		// this one thread has finished.
		tasks.submit(new Runnable() {
			public void run() {
			}
		}).get();
		// What the tasks posted back, such as their results, runs only when the main looper idles.
		ShadowLooper.idleMainLooper();
	}

	/** Starts the main screen as the splash does and lets the bank and the feed load. */
	public static ActivityController<MainCategoryActivity> startMainScreen() throws Exception {
		ActivityController<MainCategoryActivity> main = Robolectric.buildActivity(MainCategoryActivity.class).setup();
		finishTasks();
		return main;
	}

	/** Serves the files of the more-apps feed stand-in, stubs/extend-app, on loopback. */
	public static HttpServer serveExtendApp() throws Exception {
		// Port 0 takes any free port, so runs never clash; the port actually bound is read back
		// below.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				// The request path maps straight onto a file under stubs/extend-app; a missing
				// file throws here before any headers are sent.
				byte[] body = Files.readAllBytes(Paths.get("stubs/extend-app" + exchange.getRequestURI().getPath()));
				exchange.sendResponseHeaders(200, body.length);
				OutputStream os = exchange.getResponseBody();
				os.write(body);
				os.close();
			}
		});
		server.start();
		// Must be set before the main screen starts, since that start begins the feed download.
		GlobalValue.extendAppUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/extend_app.json";
		return server;
	}
}
