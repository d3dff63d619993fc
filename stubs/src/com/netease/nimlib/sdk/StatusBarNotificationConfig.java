// Plain stand-in for the NetEase NIM chat SDK, written for this project: status-bar notification settings.
package com.netease.nimlib.sdk;

public class StatusBarNotificationConfig {
}
