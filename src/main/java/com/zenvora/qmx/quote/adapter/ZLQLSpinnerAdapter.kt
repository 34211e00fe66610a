/*
 * Supplies spinner labels from the given list, inflating view_spinner_zlql for the closed field
 * and for each drop-down row and reusing convertView when one is passed. checkPosition, set by the
 * caller, decides which drop-down row uses profitColor, while the closed field always uses
 * natureColor.
 */
package com.zenvora.qmx.quote.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.zenvora.design.ColorService
import com.zenvora.qmx.quote.R

class ZLQLSpinnerAdapter(context: Context, private val data:List<String>) : ArrayAdapter<String>(context, R.layout.view_spinner_zlql, data) {

    var checkPosition:Int = 0

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView
                ?: LayoutInflater.from(context)
                    .inflate(R.layout.view_spinner_zlql, parent, false)


        view.findViewById<TextView>(R.id.tv_content).run {
            // Reads the constructor list directly, so position must lie inside it.
            setText(data[position])
            textSize = 13f
            // the currently selected entry is highlighted in the drop-down list
            setTextColor(if (checkPosition == position) ColorService.profitColor else ColorService.natureColor)
        }
        return view
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView
                ?: LayoutInflater.from(context)
                    .inflate(R.layout.view_spinner_zlql, parent, false)
        // The closed field shares the drop-down layout but is never highlighted, whatever
        // checkPosition holds.
        view.findViewById<TextView>(R.id.tv_content).run {
            setText(data[position])
            textSize = 13f
            setTextColor(ColorService.natureColor)
        }
        return view
    }
}
