/*
 * Renders a title bar from view_long_title with a title, a left area showing text or an icon, and
 * a right area showing text and/or an icon, all configured from the TitleView attributes at
 * construction. Clicks on the left container, the right container and the title text are forwarded
 * to three replaceable lambdas. Callers swap those lambdas in through the setters at any time
 * after construction.
 */
package com.zenvora.base.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zenvora.base.R
import com.zenvora.base.ktx.view.goneElseShow
import com.zenvora.base.ktx.view.showElseGone

class LongTitleView@JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyle: Int = 0
) : FrameLayout(context,attrs,defStyle) {
	
	/**
	 * Listeners default to no-op lambdas, so taps before a setter is called simply do nothing.
	 */
	private var leftListener: () -> Unit = {}
	private var rightListener: () -> Unit = {}
	private var titleListener: () -> Unit = {}
	
	init {
		inflate(context, R.layout.view_long_title,this)
		context.obtainStyledAttributes(attrs,R.styleable.TitleView).apply {
			findViewById<TextView>(R.id.tv_title).text = getString(R.styleable.TitleView_title)
			
			val leftText = getString(R.styleable.TitleView_left)
			// The left side shows either text or icon: the text is visible when non-empty, and the
			// icon only when the text is null or empty.
			findViewById<TextView>(R.id.tv_left).goneElseShow {
				leftText.isNullOrEmpty()
			}
			findViewById<TextView>(R.id.tv_left).text = leftText
			
			val leftIconId = getResourceId(R.styleable.TitleView_left_icon,-1)
			findViewById<ImageView>(R.id.iv_left).showElseGone {
				leftText.isNullOrEmpty()
			}
			// -1 marks an unset left_icon, in which case ic_back_black_vip is used.
			if (leftIconId == -1){
				findViewById<ImageView>(R.id.iv_left).setImageResource(R.drawable.ic_back_black_vip)
			}else{
				val drawable = ContextCompat.getDrawable(context,leftIconId)
				findViewById<ImageView>(R.id.iv_left).setImageDrawable(drawable)
			}

			// rightTextSize is read as a plain float and assigned through the textSize property,
			// so it is in sp, defaulting to 17 sp.
			val rightTextSize = getFloat(R.styleable.TitleView_rightTextSize,17F)
			val rightText = getString(R.styleable.TitleView_right)
			val rightIconId = getResourceId(R.styleable.TitleView_right_icon,-1)

			findViewById<TextView>(R.id.tv_right).goneElseShow {
				rightText.isNullOrEmpty()
			}
			findViewById<TextView>(R.id.tv_right).text = rightText
			findViewById<TextView>(R.id.tv_right).textSize = rightTextSize

			// The right icon is set only when given, and it is hidden when rightIconId is -1.
			if (rightIconId != -1){
				val drawable = ContextCompat.getDrawable(context,rightIconId)
				findViewById<ImageView>(R.id.iv_right).setImageDrawable(drawable)
			}
			findViewById<ImageView>(R.id.iv_right).goneElseShow {
				rightIconId == -1
			}
			recycle()
			
			// This runs after recycle() because it uses only values already read; the whole right
			// container is hidden when there is neither right text nor a right icon, e.g. right
			// empty and right_icon unset.
			findViewById<FrameLayout>(R.id.fl_right).showElseGone {
				!(rightText.isNullOrEmpty() && (rightIconId == -1))
			}
			
		}
		
		// The listener fields are read at click time, so setters called after construction still
		// take effect.
		findViewById<FrameLayout>(R.id.fl_left).setOnClickListener {
			leftListener.invoke()
		}
		
		findViewById<FrameLayout>(R.id.fl_right).setOnClickListener {
			rightListener.invoke()
		}
		
		findViewById<TextView>(R.id.tv_title).setOnClickListener {
			titleListener.invoke()
		}
		
	}
	
	fun setTitle(title:String){
		findViewById<TextView>(R.id.tv_title).text = title
	}
	
	fun setBackRes(drawableRes:Int){
		findViewById<ImageView>(R.id.iv_left).setImageResource(drawableRes)
	}
	
	fun showOrHideBackIcon(showOrHide:Boolean){
		findViewById<ImageView>(R.id.iv_left).goneElseShow {showOrHide}
	}
	
	fun setOnBackClickListener(listener:() -> Unit){
		leftListener = listener
	}
	
	fun setOnRightClickListener(listener:() -> Unit){
		rightListener = listener
	}
	
	fun setTitleClickListener(listener: () -> Unit){
		titleListener = listener
	}
	
	/**
	 * setCompoundDrawables draws the drawable at its current bounds, so the caller must set them
	 * first; the drawable goes at the end of the title, and null removes it.
	 */
	fun setTitleIcon(drawable: Drawable?,padding:Int){
		findViewById<TextView>(R.id.tv_title).setCompoundDrawables(null,null,drawable,null)
		findViewById<TextView>(R.id.tv_title).compoundDrawablePadding = padding
	}
	
}
