/*
 * Backs the feedback screen's photo grid. The public list holds photos first and then the "add
 * photo" tile. setData replaces everything and records whether the grid is read-only, and addData
 * slots a new photo just before that tile. Binding decodes each readable photo file into its tile,
 * labels the add tile and any undecodable photo, and forwards taps to the listener only when the
 * grid is editable.
 */
package com.brilavel.smartknorns.module.user.suggested_feedback

import android.content.Context
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seojin.uiot.R
import java.io.File

/** The photo grid: photos, then the "add photo" tile; read-only lists show the photos alone. */
class PhotoPickAdapter(private val context: Context, private val listener: OnItemClickListener) :
        RecyclerView.Adapter<PhotoPickAdapter.Holder>() {

    interface OnItemClickListener {
        fun onAdapterItemClicked(view: View, photoData: PhotoData)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Public and mutable: CommitClickListener reads it directly to collect the paths to upload.
     */
    val list = ArrayList<PhotoData>()
    private var readOnly = false

    fun setData(data: List<PhotoData>, readOnly: Boolean = false) {
        this.readOnly = readOnly
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }

    /** A new photo goes before the "add photo" tile. */
    fun addData(photo: PhotoData) {
        // With [A, add], the add tile is at index 1, so a new photo B is inserted there, giving
        // [A, B, add]. In a read-only list with no add tile, indexOfFirst gives -1 and the photo
        // is appended at the end.
        list.add(list.indexOfFirst { it.isDefault }.takeIf { it >= 0 } ?: list.size, photo)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(context).inflate(R.layout.adapter_photo_pick_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val photo = list[position]
        val image = holder.itemView.findViewById<ImageView>(R.id.photoView)
        val label = holder.itemView.findViewById<TextView>(R.id.photoNameView)
        // Missing or unreadable files are never decoded; they and the add tile get a null bitmap,
        // which clears any image left from a recycled view.
        val bitmap = if (photo.isDefault || !File(photo.filePath).canRead()) null else BitmapFactory.decodeFile(photo.filePath)
        image.setImageBitmap(bitmap)
        // The add tile shows its caption, a photo that did not decode shows its file name, and a
        // decoded photo shows no text.
        label.text = if (photo.isDefault) context.getString(R.string.feedback_add_photo) else if (bitmap == null) File(photo.filePath).name else ""
        // readOnly is checked when the tap happens, not at bind time, so it always reflects the
        // last setData call.
        holder.itemView.setOnClickListener { if (!readOnly) listener.onAdapterItemClicked(it, photo) }
    }

    override fun getItemCount() = list.size
}
