package com.seldebex.commonpageinfo.page

import android.content.Intent
import android.graphics.BitmapFactory
import android.hardware.Camera
import android.os.Bundle
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import com.seldebex.commonlibsinterface.util.AppLogger
import com.seldebex.commonlibsinterface.util.ImageUtils
import com.seldebex.commonlibsinterface.util.ViewBinder
import com.seldebex.hnxacasdk.R
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class TakePhotoActivity : AppCompatActivity() {

    /**
     * Null until surfaceCreated opens it; the click, size and capture code all reach it with !!,
     * so they rely on the surface already existing.
     */
    var camera: Camera ?= null

    lateinit var surfaceView: SurfaceView

    lateinit var backButton: ImageView

    lateinit var takePhotoButton: Button

    lateinit var progressBar: ProgressBar

    /**
     * Set only when a non -10 result has been forwarded, so that finish does not overwrite it with
     * the -10 fallback.
     */
    private var resultHandled = false

    /**
     * Read from the launching intent and passed on unchanged to the preview page.
     */
    var todoCode: Int = 0
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_take_photo)

        todoCode = intent.getIntExtra("TODO",0)

        progressBar = ViewBinder.findView(R.id.progress,this) as ProgressBar

        progressBar.visibility = View.GONE

        surfaceView = ViewBinder.findView(R.id.preview,this) as SurfaceView

        surfaceView.setOnClickListener {
            camera?.autoFocus(null)
        }

        // The camera's whole lifecycle hangs on this callback: create opens, change configures and
        // starts the preview, destroy stops and releases.
        surfaceView.holder.addCallback(SurfaceCallbackHandler())

        backButton = ViewBinder.findView(R.id.btnBack,this) as ImageView

        backButton.setOnClickListener {
            this.finish()
        }

        takePhotoButton = ViewBinder.findView(R.id.takePhoto,this) as Button

        takePhotoButton.setOnClickListener {
            takePhoto()
        }

    }

    override fun onResume() {
        super.onResume()

        // Resets on each return to the page, so leaving it later without a forwarded result again
        // reports -10.
        resultHandled = false
    }

    override fun finish() {
        // This covers the back button, system back and the -10 path from onActivityResult, which
        // all end here with the flag false.
        if(!resultHandled){
            intent.putExtra("FINISH","1")
            setResult(-10, intent)
            AppLogger.log("异常关闭页面，setresult,杀死loading")
        }
        super.finish()
    }

    private inner class SurfaceCallbackHandler : SurfaceHolder.Callback{
        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            try {
                val parameters = camera!!.parameters
                // 预览图片的分辨率高度选择1080的
                // 获取全部的支持的分辨率
                val listSize = parameters.supportedPreviewSizes
                // Each non-matching size sets this to -1, so it stays at or above 0 only when a
                // break found height 1080. For heights [720, 1080] it ends at 1; for [720, 480] it
                // ends at -1 and becomes 0.
                var picSizePre = 0
                // 判断有没有高度是1080的分辨率
                for (i in listSize.indices) {
                    val size = listSize[i]
                    if (size.height == 1080) {
                        picSizePre = i
                        break
                    }
                    picSizePre = -1
                }

                // 如果没有就默认拿0索引的那个
                if(picSizePre < 0){
                    picSizePre = 0
                }

                var widPre = listSize[picSizePre].width
                var heiPre = listSize[picSizePre].height
                // 如果最后一项的宽度更大，就改用最后一项的分辨率
                if (widPre < listSize[listSize.size - 1].width) {
                    widPre = listSize[listSize.size - 1].width
                    heiPre = listSize[listSize.size - 1].height
                }
                Log.e("widPre", "" + widPre.toString())
                Log.e("heiPre", "" + heiPre.toString())
                parameters.setPreviewSize(widPre, heiPre)

                // 获取全部的支持的分辨率
                val pictureSizes = parameters.supportedPictureSizes
                var picSizeAim = 0
                // 判断有没有高度是1080的分辨率
                for (i in pictureSizes.indices) {
                    val size = pictureSizes[i]
                    if (size.height == 1080) {
                        picSizeAim = i
                        break
                    }
                    picSizeAim = -1
                }

                // 如果没有就默认拿0索引的那个
                if(picSizeAim < 0){
                    picSizeAim = 0
                }

                val wid = pictureSizes[picSizeAim].width
                val hei = pictureSizes[picSizeAim].height
                Log.e("wid", "" + wid.toString())
                Log.e("hei", "" + hei.toString())
                parameters.setPictureSize(wid, hei)

                // Sizes take effect only when the parameters object is written back to the camera.
                camera!!.parameters = parameters
                camera!!.setDisplayOrientation(90)
                // The IOException caught below can come from this call. Other exceptions are not
                // caught here.
                camera!!.setPreviewDisplay(surfaceView.holder)
                camera!!.startPreview()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            camera!!.stopPreview()
            camera!!.release()
        }

        override fun surfaceCreated(holder: SurfaceHolder) {
            // Opens the default camera. surfaceChanged follows and configures it before any
            // preview starts.
            camera = Camera.open()
        }

    }

    fun takePhoto(){
        // one picture a page: a second tap while it is taken or encoded would fail the camera
        takePhotoButton.isEnabled = false
        camera!!.takePicture(null,null,PictureTakenCallback())
    }

    inner class PictureTakenCallback: Camera.PictureCallback{
        override fun onPictureTaken(data: ByteArray, camera: Camera) {
            // The progress bar is touched on Main, while decoding, rotating and encoding run on
            // Default through async/await.
            GlobalScope.launch(Dispatchers.Main) {
                progressBar.visibility = View.VISIBLE
                val rotatedBitMap = async(Dispatchers.Default){
                    var bitMap = BitmapFactory.decodeByteArray(data, 0, data.size)
                    // The 90 degrees match the display orientation set on the preview, so the
                    // saved image is upright like the preview.
                    bitMap = ImageUtils.rotateBitmap(bitMap, 90.0f)
                    Log.e("bitmap>>>>",""+"${bitMap.width},${bitMap.height}")
                    val resultString = ImageUtils.encodeBitmap(bitMap)
                    resultString
                }.await()
                progressBar.visibility = View.GONE
                val intent = Intent(this@TakePhotoActivity,PreViewPhotoActivity::class.java)
                // Carries the encoded string from ImageUtils, not a Bitmap object.
                intent.putExtra("BITMAP",rotatedBitMap)
                intent.putExtra("TODO",todoCode)
                startActivityForResult(intent,1)
            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == 1){
            // Any code other than -10 from the preview page is passed through with its data. -10
            // takes the finish path that reports -10 with FINISH set to 1.
            if(resultCode != -10){
                resultHandled = true
                setResult(resultCode,data)
                finish()
            }else{
                finish()
            }
        }
    }
}
