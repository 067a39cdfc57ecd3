/*
 * Shows one onboarding page whose picture and title depend on an integer read from the fragment
 * arguments under "position". The view is inflated in onCreateView and filled in onViewCreated,
 * which runs after it, so fragmentPosition can use binding. Pages 1 and 3 also choose between two
 * pictures by asking Admob whether full ads are loaded when the view is built. The companion
 * factory stores two string arguments under keys other than the position.
 */
package com.dravelor.videorecorder.supportrecorder.editor.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.nlbn.ads.util.Admob
import com.dravelor.videorecorder.supportrecorder.editor.R
import com.dravelor.videorecorder.supportrecorder.editor.databinding.FragmentIntroBinding

/**
 * A simple [Fragment] subclass.
 * Use the [IntroFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class IntroFragment : Fragment() {
    lateinit var binding: FragmentIntroBinding
    private var mParam1: String? = null
    private var mParam2: String? = null
    /**
     * Bundle.getInt returns 0 when this key is absent, so a fragment made only by newInstance
     * shows page 0.
     */
    private val ARG_OBJECT: String = "position"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws when arguments are null, so the null check comes first.
        if (arguments != null) {
            mParam1 = requireArguments().getString(ARG_PARAM1)
            mParam2 = requireArguments().getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentIntroBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments fragmentPosition is skipped, and the layout keeps its own image and
        // title.
        if (arguments != null) {
            val position = requireArguments().getInt(ARG_OBJECT)
            fragmentPosition(position)
        }

    }

    private fun fragmentPosition(position: Int) {
        // Only indexes 0 to 3 change the page. Any other value, for example 4, matches no branch
        // and leaves the layout defaults.
        when (position) {
            0 -> {

                binding.ivIntro.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.img_intro_1
                    )
                )
                binding.tvTitle.text = getString(R.string.title_intro_1)
            }
            1 -> {
                // The flag is read each time the view is built, so a page recreated after the flag
                // changes shows the other picture.
                if (Admob.getInstance().isLoadFullAds) {
                    binding.ivIntro.setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.img_intro_2
                        )
                    )
                } else {
                    binding.ivIntro.setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.intro2_noads
                        )
                    )
                }
                binding.tvTitle.text = getString(R.string.title_intro_2)
            }
            2 -> {

                binding.ivIntro.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.img_intro_3
                    )
                )
                binding.tvTitle.text = getString(R.string.title_intro_3)
            }
            3 -> {
                if (Admob.getInstance().isLoadFullAds) {
                    binding.ivIntro.setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.intro_4
                        )
                    )
                } else {
                    binding.ivIntro.setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.intro4_noads
                        )
                    )
                }
                binding.tvTitle.text = getString(R.string.title_intro_4)
            }
        }
    }

    companion object {

        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"

        /**
         * Both values go under their own keys. A null value is stored as a null entry and read
         * back as null in onCreate.
         */
        fun newInstance(param1: String?, param2: String?) =
            IntroFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
