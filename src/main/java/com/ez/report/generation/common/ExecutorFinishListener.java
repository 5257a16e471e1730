package com.ez.report.generation.common;

/**
 * Listener registered on a report executor for the end of a generation.
 */
public interface ExecutorFinishListener {
}
