/*
 * Shows a paged list of CircularDetails records under the title "Circular" in the host activity,
 * with the activity's back icon visible. onViewCreated calls initViewModel, then initAdapter, then
 * initState, and this order is needed because the other two read the lateinit viewModel. Pages
 * from viewModel.newsList go to the adapter. The view model's state stream switches between a
 * full-screen progress bar or error text while the list is empty, and passes the state to the
 * adapter once rows exist.
 */
package com.weldelin.amruthateacher.Frigments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.weldelin.amruthateacher.Activity.MainActivity
import com.weldelin.amruthateacher.Pojo.CircularDetails
import com.weldelin.amruthateacher.R
import com.study.projecthappiness.ListdestitutesPagination.NewsListAdapter
import com.study.projecthappiness.ListdestitutesPagination.NewsListViewModel
import com.study.projecthappiness.Pagination.State

class CircularFragment :Fragment ()
{
    private var keyword:String = ""
    private var teamId:String = ""
    private var userId:String = ""


    private lateinit var viewModel: NewsListViewModel
    private lateinit var viewModelSearch: NewsListViewModel
    private lateinit var newsListAdapter: NewsListAdapter
    private lateinit var newsListAdapterSearch: NewsListAdapter
    companion object
    {

    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        return inflater.inflate(R.layout.fragment_circular, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        // The safe calls skip this step if the fragment is detached or the activity layout has no
        // ivback view.
        activity?.findViewById<ImageView>(R.id.ivback)?.visibility = View.VISIBLE
        (activity as MainActivity).hideActionbar("Na")
        activity?.findViewById<TextView>(R.id.txtTitle)?.text = "Circular"
        // The keyword is cleared before the factory runs, so the view model gets an empty keyword.
        keyword = ""
        initViewModel()
        initAdapter()
        initState()
    }

    private fun initViewModel()
    {
        // The factory runs only when this fragment has no stored NewsListViewModel yet. When the
        // view is recreated, the existing instance is returned, so later changes to teamId or
        // keyword do not reach it.
        viewModel = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(modelClass: Class<T>): T
            {
                // The cast is unchecked because the factory ignores modelClass and returns a
                // NewsListViewModel for any request.
                @Suppress("UNCHECKED_CAST")
                return NewsListViewModel(teamId,keyword, "", "") as T
            }
        }).get(NewsListViewModel::class.java)
    }

    private fun initAdapter() {
        // The adapter gets a callback that calls viewModel.retry(), so the retry actions in the
        // rows and in txt_error lead to the same call.
        newsListAdapter = NewsListAdapter { viewModel.retry() }
        requireView().findViewById<RecyclerView>(R.id.rvpendingdestitutes).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvpendingdestitutes).adapter = newsListAdapter
        // Observing with the view's lifecycle as owner ends the subscription with this view, so a
        // return to the screen does not add to the old one.
        viewModel.newsList.observe(viewLifecycleOwner, Observer<PagedList<CircularDetails?>?> { newsListAdapter.submitList(it) })
    }

    private fun initState() {
        requireView().findViewById<TextView>(R.id.txt_error).setOnClickListener { viewModel.retry() }
        // Example: an empty list with LOADING shows only the progress bar, and an empty list with
        // ERROR shows only txt_error. Once rows exist, both are hidden and the state goes to the
        // adapter, so loading and errors for later pages appear inside the list. A null state is
        // passed as DONE.
        viewModel.getState().observe(viewLifecycleOwner, Observer { state ->
            requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = if (viewModel.listIsEmpty() && state == State.LOADING) View.VISIBLE else View.GONE
            requireView().findViewById<TextView>(R.id.txt_error).visibility = if (viewModel.listIsEmpty() && state == State.ERROR) View.VISIBLE else View.GONE
            if (!viewModel.listIsEmpty()) {
                newsListAdapter.setState(state ?: State.DONE)
            }
        })
    }
}
