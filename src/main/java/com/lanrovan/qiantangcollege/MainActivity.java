/*
 * Hosts the Flutter UI in an Android activity, adding nothing to FlutterActivity.
 */
package com.lanrovan.qiantangcollege;

import io.flutter.embedding.android.FlutterActivity;

public class MainActivity extends FlutterActivity {
}
