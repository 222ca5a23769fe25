package io.flutter.app;

import android.app.Application;

/**
 * Stand-in for Flutter's FlutterApplication: the Flutter engine can't be had here, so this is a
 * plain Application that starts no engine.
 */
public class FlutterApplication extends Application {
}
