package io.flutter.embedding.android;

import android.app.Activity;

/**
 * Stand-in for Flutter's FlutterActivity: the Flutter engine can't be had here, so this is a plain
 * Activity with no Dart side.
 */
public class FlutterActivity extends Activity {
}
