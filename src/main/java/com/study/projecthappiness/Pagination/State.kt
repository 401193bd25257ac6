/*
 * Load status of a paged list: finished, loading, or failed.
 */
package com.study.projecthappiness.Pagination

enum class State {
    DONE, LOADING, ERROR
}
