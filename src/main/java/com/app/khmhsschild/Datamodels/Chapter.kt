package com.app.khmhsschild.Datamodels

/**
 * Chapter row. The app reads none of its fields, so none are mapped.
 */
class Chapter
