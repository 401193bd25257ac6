/*
 * Shows the uploaded documents for one homework id. newInstance stores the id in the arguments,
 * onCreate reads it back, and onViewCreated builds a ViewUploadedDocListViewModel for it before
 * wiring the RecyclerView and the state handling. The view model's newsList feeds the adapter
 * through submitList. Its state LiveData shows a progress bar or an error text only while the list
 * is empty, and otherwise hands the state to the adapter.
 */
package com.weldelin.amruthateacher.ViewUploadedDocuments

import android.content.Context
import android.content.SharedPreferences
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.weldelin.amruthateacher.Activity.MainActivity
import com.weldelin.amruthateacher.R
import com.weldelin.amruthateacher.Utils.Constant
import com.study.projecthappiness.ListdestitutesPagination.ViewUploadedDocListAdapter
import com.study.projecthappiness.ListdestitutesPagination.ViewUploadedDocListViewModel
import com.study.projecthappiness.Pagination.State

class ViewUploadedDocFragment : Fragment() {

    private lateinit var documentListAdapter: ViewUploadedDocListAdapter
    private var newsListAdapterSearch: ViewUploadedDocListAdapter? = null
    private lateinit var viewModel: ViewUploadedDocListViewModel
    private var viewModelSearch: ViewUploadedDocListViewModel? = null
    private var homeworkId:String?=""
    private var userid: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            homeworkId = it.getString("homeworkId")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_view_homework, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast and !! mean this fragment must be hosted by MainActivity, or it throws here.
        activity?.findViewById<ImageView>(R.id.ivback)?.visibility= View.VISIBLE
        (activity as MainActivity?)!!.hideActionbar("Na")
        activity?.findViewById<TextView>(R.id.txtTitle)?.text = "View Documents"

        val preferences: SharedPreferences? =activity?.getSharedPreferences(Constant.PRES_PREFERENCE_NAME, Context.MODE_PRIVATE)
        userid = preferences?.getString(Constant.PRES_ID, "")!!

        // initViewModel must run first, since initAdapter and initState both read the lateinit
        // viewModel.
        initViewModel()
        initAdapter()
        initState()

    }

    private fun initViewModel() {
        // A custom factory is needed because the view model takes the homework id as a constructor
        // argument. The provider keeps the instance in this fragment's ViewModelStore, so create
        // runs only when no instance exists yet and survives configuration changes.
        viewModel = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                return ViewUploadedDocListViewModel(
                    homeworkId.toString()
                ) as T
            }
        })[ViewUploadedDocListViewModel::class.java]
    }

    private fun initAdapter() {
        // The lambda lets the adapter trigger viewModel.retry() without holding a reference to the
        // view model.
        documentListAdapter = ViewUploadedDocListAdapter {
            viewModel.retry()
        }

        view!!.findViewById<RecyclerView>(R.id.rvpendingdestitutes).layoutManager =
            LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        view!!.findViewById<RecyclerView>(R.id.rvpendingdestitutes).adapter = documentListAdapter
        // Observing with viewLifecycleOwner ties the observer to the view, so it is removed when
        // the view is destroyed. Observers then do not pile up when the view is recreated.
        viewModel.newsList.observe(viewLifecycleOwner, Observer {
            documentListAdapter.submitList(it)
        })
    }

    private fun initState() {
        requireView().findViewById<TextView>(R.id.txt_error).setOnClickListener { viewModel.retry() }
        // For example, an empty list with LOADING shows only the progress bar, and an empty list
        // with ERROR shows only the tappable error text. A non-empty list hides both, and the
        // adapter gets the state, with DONE standing in for null.
        viewModel.state.observe(viewLifecycleOwner, Observer { state ->
            view!!.findViewById<ProgressBar>(R.id.progress_bar).visibility =
                if (viewModel.listIsEmpty() && state == State.LOADING) View.VISIBLE else View.GONE
            view!!.findViewById<TextView>(R.id.txt_error).visibility =
                if (viewModel.listIsEmpty() && state == State.ERROR) View.VISIBLE else View.GONE
            if (!viewModel.listIsEmpty()) {
                documentListAdapter.setState(state ?: State.DONE)
            }
        })
    }

    companion object {
        @JvmStatic
        fun newInstance(homeworkId:String) =
            ViewUploadedDocFragment().apply {
                // The id goes into the arguments Bundle because the framework restores arguments
                // when it recreates the fragment, and onCreate reads it back under the same
                // "homeworkId" key.
                arguments = Bundle().apply {
                    putString("homeworkId", homeworkId)
                }
            }
    }
}
