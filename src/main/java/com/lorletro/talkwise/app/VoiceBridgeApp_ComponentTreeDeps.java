/*
 * Empty class with no fields or methods, so nothing here runs.
 */
package com.lorletro.talkwise.app;

public final class VoiceBridgeApp_ComponentTreeDeps {
}
