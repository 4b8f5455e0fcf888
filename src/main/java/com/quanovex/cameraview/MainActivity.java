package com.quanovex.cameraview;

/**
 * CamerView.open 为 type 0（及 1、2 以外的值）打开的拍摄界面，与 Style3Activity 相同。
 */
public class MainActivity extends Style3Activity {
}
