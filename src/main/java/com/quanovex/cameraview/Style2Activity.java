package com.quanovex.cameraview;

/**
 * CamerView.open 为 type 1 打开的拍摄界面，与 Style3Activity 相同。
 */
public class Style2Activity extends Style3Activity {
}
