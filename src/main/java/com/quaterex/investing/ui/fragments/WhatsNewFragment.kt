/*
 * Displays one what's-new page with a title, a description and an animated GIF, all taken from a
 * WhatsNewData passed as a Parcelable argument. newInstance stores the data in the arguments
 * bundle. On the first onCreateView the fragment inflates the layout, binds its three views, reads
 * the data back and fills them, resolving the texts through meta.getTerm. Later onCreateView calls
 * return the same view without reloading anything.
 */
package com.quaterex.investing.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.quaterex.investing.adapters.WhatsNewData
import com.quaterex.investing.ui.components.TextViewExtended
import com.quaterex.investing.ui.fragments.base.BaseFragment
import com.quaterex.investingCN.R

class WhatsNewFragment : BaseFragment() {

    private var rootView: View? = null

    private lateinit var title : TextViewExtended
    private lateinit var description : TextViewExtended
    private lateinit var descriptionImage : ImageView

    /**
     * Set only from the arguments, so the fragment must be built with newInstance; otherwise
     * setViewContent reads it before it is initialized.
     */
    private lateinit var whatsNewData : WhatsNewData

    private fun setViewContent(){
        title.text = meta.getTerm(whatsNewData.title)
        description.text = meta.getTerm(whatsNewData.description)

        // The image is loaded as a GIF scaled to fit center, with its source data cached on disk.
        Glide.with(activity)
                .load(whatsNewData.imageDescription)
                .asGif()
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(descriptionImage)

    }

    override fun getFragmentLayout(): Int {
        return R.layout.whats_new_fragment
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        if (rootView == null) {
            rootView = inflater.inflate(fragmentLayout, container, false)
            rootView?.apply {
                // The layout must contain all three ids; a missing one throws here through the
                // non-null assertion.
                title = findViewById(R.id.title)!!
                description = findViewById(R.id.description)!!
                descriptionImage = findViewById(R.id.description_view)!!
            }

            arguments?.apply {
                getParcelable<WhatsNewData>(WHATS_NEW_DATA)?.let { data -> whatsNewData = data }
            }

            setViewContent()
        }

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    companion object {

        /**
         * Shared by newInstance and onCreateView so the data is written and read under the same
         * key.
         */
        private const val WHATS_NEW_DATA = "whats_new_data"

        fun newInstance(whatsNewData: WhatsNewData): WhatsNewFragment {
            val fragment = WhatsNewFragment()

            val args = Bundle()
            args.putParcelable(WHATS_NEW_DATA, whatsNewData)
            fragment.arguments = args
            return fragment
        }
    }
}
