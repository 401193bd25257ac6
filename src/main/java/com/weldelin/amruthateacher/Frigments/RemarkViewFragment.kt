/*
 * Shows a paged list of remarks filtered by the stored user id and a class and section the user
 * picks. Tapping the class or section field fetches options over the network and opens a picker
 * dialog, whose listener writes the chosen id into a field. The first search press builds the view
 * model, adapter and state observers in that order. After that, initState rebinds the button so
 * later searches reset the same view model through dataClear instead of creating a new one.
 */
package com.weldelin.amruthateacher.Frigments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.weldelin.amruthateacher.Activity.MainActivity
import com.weldelin.amruthateacher.Dialog.ClassDialog
import com.weldelin.amruthateacher.Dialog.SectionDialog
import com.weldelin.amruthateacher.Pojo.ClassPojo
import com.weldelin.amruthateacher.Pojo.RemarkList
import com.weldelin.amruthateacher.Pojo.SectioPojo
import com.weldelin.amruthateacher.R
import com.weldelin.amruthateacher.Utils.Constant
import com.study.firebasecrash.Retrofit.ApiClient
import com.study.projecthappiness.ListdestitutesPagination.RemarkListAdapter
import com.study.projecthappiness.ListdestitutesPagination.RemarkListViewModel
import com.study.projecthappiness.Pagination.State

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RemarkViewFragment : Fragment() {
    /**
     * The three filter ids start empty and are passed as empty strings if the user searches before
     * choosing.
     */
    private var userid:String=""
    private var classid:String=""
    private var sectionid:String=""
    /**
     * Both listeners are assigned in onViewCreated before any click handler can open a dialog, so
     * they are always initialised when a dialog receives them.
     */
    private lateinit var sectionvalues: SectionDialog.OnValueSelected
    private lateinit var classvalues: ClassDialog.OnValueSelected
    private lateinit var viewModel: RemarkListViewModel
    private lateinit var remarkListAdapter: RemarkListAdapter
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fragment_remark_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.findViewById<ImageView>(R.id.ivback)?.visibility = View.VISIBLE
        (activity as MainActivity).hideActionbar("Na")
        activity?.findViewById<TextView>(R.id.txtTitle)?.text="View Remark"

        sectionvalues = object : SectionDialog.OnValueSelected {
            override fun onValueSelected(id: String, name: String) {
                sectionid= id
                requireView().findViewById<TextView>(R.id.txtsection)?.text = name
            }

        }

        classvalues = object : ClassDialog.OnValueSelected {
            override fun onValueSelected(id: String, name: String) {
                // Choosing a class clears the section, because sections are fetched per class.
                requireView().findViewById<TextView>(R.id.txtsection)?.text =""
                sectionid = ""
                requireView().findViewById<TextView>(R.id.txtsection)?.hint = "Select Section"
                classid= id
                requireView().findViewById<TextView>(R.id.txtclass)?.text = name


            }

        }


        val preferences = activity?.getSharedPreferences(
            Constant.PRES_PREFERENCE_NAME,
            Context.MODE_PRIVATE
        )

        // A missing key yields the empty default, but a null preferences object (no activity)
        // makes the !! throw.
        userid = preferences?.getString(Constant.PRES_ID, "")!!

        // Order matters: initAdapter and initState both read viewModel, so initViewModel must run
        // first.
        requireView().findViewById<Button>(R.id.btnSearch).setOnClickListener {
            initViewModel()
            initAdapter()
            initState()
        }

        requireView().findViewById<TextView>(R.id.txtclass).setOnClickListener {
            SelectClass()
        }

        requireView().findViewById<TextView>(R.id.txtsection).setOnClickListener {
            // Sections are requested with classid, so the picker only opens once a class is set.
            if(!classid.isEmpty()){
                Section()
            }else{
                Toast.makeText(requireActivity(),"Select Class",Toast.LENGTH_SHORT).show()
            }


        }

    }

    private fun initViewModel() {

        // ViewModelProviders returns the fragment-scoped instance if one already exists, so the
        // factory, and the filter values it captures, are used only the first time.
        viewModel = ViewModelProviders.of(
            this,
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return RemarkListViewModel(userid,classid,sectionid) as T

                }
            })
            .get(RemarkListViewModel::class.java)
    }


    private fun initAdapter() {
        // The adapter's retry callback forwards to the view model so a failed page can be reloaded
        // from the list.
        remarkListAdapter = RemarkListAdapter { viewModel.retry() }
        requireView().findViewById<RecyclerView>(R.id.rvpendingdestitutes).layoutManager =
            LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvpendingdestitutes).adapter = remarkListAdapter

        // Observing with viewLifecycleOwner ties delivery to the view, not the fragment, so
        // updates stop when the view is destroyed.
        viewModel.newsList.observe(viewLifecycleOwner, Observer<PagedList<RemarkList>> {
            remarkListAdapter.submitList(it)

        })

    }

    private fun initState() {

        // From now on a search reloads the existing view model with the current filters
        requireView().findViewById<Button>(R.id.btnSearch).setOnClickListener {
            // Detaching the old adapter before dataClear keeps the previous list from being shown
            // while the source is reset.
            requireView().findViewById<RecyclerView>(R.id.rvpendingdestitutes).adapter = null
            viewModel.dataClear(userid,classid,sectionid)
            initAdapter()
            // Each search re-registers observers on the view's lifecycle, so repeated searches
            // add another observer on the same LiveData.
            initState()
        }

        requireView().findViewById<TextView>(R.id.txt_error).setOnClickListener { viewModel.retry() }
        // The full-screen progress bar and error text appear only while the list has no items.
        // Once items exist, the state is handed to the adapter instead, with a null state treated
        // as DONE.
        viewModel.state.observe(viewLifecycleOwner, Observer { state ->
            requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility =
                if (viewModel.listIsEmpty() && state == State.LOADING) View.VISIBLE else View.GONE
            requireView().findViewById<TextView>(R.id.txt_error).visibility =
                if (viewModel.listIsEmpty() && state == State.ERROR) View.VISIBLE else View.GONE
            if (!viewModel.listIsEmpty()) {
                remarkListAdapter.setState(state ?: State.DONE)
            }
        })
    }

    private fun SelectClass(){
        // Shown before the request and hidden again in both onResponse and onFailure.
        requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility=View.VISIBLE
        ApiClient.getClient.getClass().enqueue(object : Callback<ClassPojo>
        {
            override fun onResponse(
                call: Call<ClassPojo>,
                response: Response<ClassPojo>
            ) {
                // Callbacks run after the request returns, when the fragment's view may already
                // have been destroyed.
                if (view == null) return
                requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility=View.GONE

                if (response.isSuccessful) {
                    // A null body or status throws NullPointerException from this line, outside
                    // the try below. A false status, or an unsuccessful response, simply shows no
                    // dialog.
                    if(response.body()?.status ?: throw NullPointerException())
                    {


                        // Any exception while building or showing the dialog is only printed, so
                        // the user sees nothing happen.
                        try {
                            val service = response.body()!!.service
                            val dialog = ClassDialog(service)
                            // Selecting a class through this listener also clears the section, as
                            // set up in onViewCreated.
                            dialog.setValueSelectedListener(classvalues)
                            dialog.show(activity?.supportFragmentManager ?: throw NullPointerException(), "name")
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }

                    }

                }
            }

            // A network failure only hides the progress bar, with no message to the user.
            override fun onFailure(call: Call<ClassPojo>, t: Throwable) {
                if (view == null) return
                requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility=View.GONE

            }
        })


    }



    private fun Section() {

        requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility=View.VISIBLE

        // The currently selected classid is sent, so the section list matches the class shown in
        // txtclass.
        ApiClient.getClient.getSection(classid).enqueue(object : Callback<SectioPojo>
        {

            override fun onResponse(
                call: Call<SectioPojo>,
                response: Response<SectioPojo>
            ) {
                if (view == null) return
                requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility=View.GONE


                if (response.isSuccessful) {
                    if(response.body()?.status ?: throw NullPointerException())
                    {

                        try {
                            // Unlike the class path, a null body here throws inside the try, so it
                            // is caught and printed rather than propagated.
                            val service = response.body()?.service ?: throw NullPointerException()
                            val dialog = SectionDialog(service)
                            dialog.setValueSelectedListener(sectionvalues)
                            dialog.show(activity?.supportFragmentManager ?: throw NullPointerException(), "name")
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }

                }
            }

            // A failure only hides the progress bar, and the section field keeps its previous
            // value.
            override fun onFailure(call: Call<SectioPojo>, t: Throwable) {
                if (view == null) return
                requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility=View.GONE

            }
        })

    }


}
