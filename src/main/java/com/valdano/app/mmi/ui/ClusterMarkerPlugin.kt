/*
 * Draws a list of markers on a Mapbox map through one clustering GeoJSON source, with circle
 * layers for cluster size bands, a count label layer, an icon layer for single points and a layer
 * for bubble images. The nested Builder collects settings and MarkerData, and build() constructs
 * the plugin, whose init runs updateState against the current style. On the first run updateState
 * adds the layers and then calls addMarker to create the source; later runs rebuild the features
 * and push them into the existing source. Each feature names a style image by index, and when info
 * windows are enabled a coroutine task renders bubble views to bitmaps and registers them under
 * each feature's id.
 */
package com.valdano.app.mmi.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.annotations.BubbleLayout
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.style.expressions.Expression
import com.mapbox.mapboxsdk.style.expressions.Expression.all
import com.mapbox.mapboxsdk.style.expressions.Expression.get
import com.mapbox.mapboxsdk.style.expressions.Expression.gte
import com.mapbox.mapboxsdk.style.expressions.Expression.literal
import com.mapbox.mapboxsdk.style.expressions.Expression.lt
import com.mapbox.mapboxsdk.style.layers.CircleLayer
import com.mapbox.mapboxsdk.style.layers.Property
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.circleColor
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.circleRadius
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAllowOverlap
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAnchor
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconImage
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconOffset
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.textAllowOverlap
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.textColor
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.textField
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.textFont
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.textIgnorePlacement
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.textOffset
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.textSize
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonOptions
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import com.mapbox.mapboxsdk.utils.BitmapUtils
import com.valdano.app.mmi.R
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The builder is read again on every rebuild, so MarkerData added to its list after construction
 * appears on the next updateState or addMarker call.
 */
class ClusterMarkerPlugin(
    private var builder: Companion.Builder,
    mapboxMap: MapboxMap,
    private var mapView: MapView
) : OnMapChangedListener, MapboxMap.OnMapClickListener {
    /**
     * Reassigned by every addMarker call; updateState's else branch reads it only after addMarker
     * has replaced it.
     */
    private lateinit var featureCollection: FeatureCollection
    /**
     * Set only inside addMarker, either to the newly created source or to the one already in the
     * style, so it must not be read before addMarker has run once.
     */
    private lateinit var markerSource: GeoJsonSource
    private var mapBoxMap: MapboxMap = mapboxMap

    /**
     * updateState runs before the listeners are registered and dereferences style with !!, so the
     * map's style must already be loaded when the plugin is built.
     */
    init {
        updateState()
        mapView.addOnMapChangedListener(this)
        mapboxMap.addOnMapClickListener(this)
    }

    /**
     * The presence of the source id is the first-run signal: if it is missing, the layers are
     * created and then addMarker adds the source, otherwise addMarker refreshes the images and
     * reassigns featureCollection before setGeoJson pushes it.
     */
    fun updateState() {
        val featureCollectionSource =
            mapBoxMap.style!!.getSource("CLUSTER_SOURCE_ID") as GeoJsonSource?
        if (featureCollectionSource == null) {
            initialise()
            addMarker()
        } else {
            addMarker()
            markerSource.setGeoJson(featureCollection)
        }
    }

    /**
     * The addLayer calls stack each new layer above the earlier ones, so point icons sit lowest,
     * then bubbles, then cluster circles, with count labels on top.
     */
    private fun initialise() {
        addUnClusteredLayer()
        setUpInfoWindowLayer()
        addLayerForClustering()
        addLayerForCount()
    }

    /**
     * The "{icon}" token reads each feature's icon property, which addMarker sets to
     * "ICON_ID-<index>", the same name under which it registers that marker's image.
     */
    private fun addUnClusteredLayer() {

        val unClustered =
            SymbolLayer("UNCLUSTER_LAYER_ID",
                "CLUSTER_SOURCE_ID"
            )
        unClustered.withProperties(
            iconImage("{icon}"), iconAllowOverlap(
                true
            )
        )
        // Only features built by addMarker carry the marker property; the cluster features
        // generated by the source do not, so this layer draws unclustered points only.
        unClustered.setFilter(
            Expression.has("marker")
        )
        // The existence check avoids adding a second layer with the same id when this runs again.
        if(mapBoxMap.style!!.getLayer("UNCLUSTER_LAYER_ID")==null) mapBoxMap.style!!.addLayer(unClustered)
    }

    /**
     * Draws the bubble image registered under each feature's id; every feature has selected set to
     * true, so any unclustered point whose bubble image exists shows it, lifted above the marker
     * by the bottom anchor and the (-2, -25) offset, and hidden where it would collide because
     * overlap is off.
     */
    private fun setUpInfoWindowLayer() {
        val symbolLayer = SymbolLayer(
            "CLUSTER_INFO_WINDOW_LAYER_ID",
            "CLUSTER_SOURCE_ID"
        )
        symbolLayer.withProperties(
            iconImage(
                "{id}"
            ),
            iconAnchor(Property.ICON_ANCHOR_BOTTOM),
            iconAllowOverlap(false),
            iconOffset(
                arrayOf(-2f, -25f)
            )
        ).withFilter(Expression.all(Expression.eq(get("selected"), literal(true))))

        mapBoxMap.style!!.addLayer(symbolLayer)
    }

    /**
     * The thresholds 100, 20 and 0 produce three circle layers: layer 0 matches point_count >=
     * 100, layer 1 matches 20 <= count < 100, layer 2 matches 0 <= count < 20; a cluster of 35
     * points matches only layer 1.
     */
    private fun addLayerForClustering() {
        val layers: Array<Int?> = arrayOf(100, 20, 0)
        for (i in layers.indices) {
            //Add clusters' circles
            val pointCountExp = Expression.toNumber(Expression.get("point_count"))
            val unClustered =
                CircleLayer(
                    "CLUSTER_LAYER_ID-$i",
                    "CLUSTER_SOURCE_ID"
                )

            // All bands share the same colour and radius from the builder, so they differ only in
            // filter and stacking order.
            unClustered.setProperties(circleColor(builder.clusterIconColor), circleRadius(builder.clusterRadius))
            // The first band has no upper bound because nothing above 100 is split further; each
            // later band uses the previous threshold as its exclusive upper limit.
            unClustered.setFilter(
                if (i == 0) {
                    all(
                        Expression.has("point_count"),
                        gte(pointCountExp, literal(layers[i]!!))
                    )
                } else {
                    all(
                        Expression.has("point_count"),
                        gte(pointCountExp, literal(layers[i]!!)),
                        lt(pointCountExp, literal(layers[i - 1]!!))
                    )
                }
            )
            if(mapBoxMap.style!!.getLayer("CLUSTER_LAYER_ID-$i")==null)
            mapBoxMap.style!!.addLayer(unClustered)
        }
    }

    /**
     * The label text is the point_count property that the clustering source adds to cluster
     * features; the text colour string goes through Color.parseColor, which throws
     * IllegalArgumentException on a malformed value.
     */
    private fun addLayerForCount() {
        //Add the count labels
        if (mapBoxMap.style!!.getLayer("cluster_count") == null) {
            val count =
                SymbolLayer("cluster_count", "CLUSTER_SOURCE_ID")
            count.withProperties(
                textFont(arrayOf("Open Sans Medium")),
                textField(Expression.toString(Expression.get("point_count"))),
                textSize(builder.clusterTextSize),
                textColor(Color.parseColor(builder.clusterTextColor)),
                textIgnorePlacement(true),
                textOffset(arrayOf(0f, 0f)),
                textAllowOverlap(true)
            )

            mapBoxMap.style!!.addLayer(count)
        }
    }


    /**
     * Only this one change code triggers a rebuild; addMarker by itself never calls setGeoJson on
     * an existing source, so the source keeps its previous data until updateState runs.
     */
    override fun onMapChanged(change: Int) {
        if (change == 13) {
            addMarker()
        }
    }

    /**
     * Every click rebuilds the features and images; returning false leaves the click unconsumed so
     * other click listeners still receive it.
     */
    override fun onMapClick(point: LatLng): Boolean {
        updateState()
        return false
    }

    private fun addMarker() {
        val featureList: MutableList<Feature> =
            ArrayList()
        val markerNum: Int = builder.markerDataList.size
        var hasProperty = false
        // A marker's position in markerDataList is its identity: the id, the icon name and the
        // index property all come from i, so reordering the list changes which image and bubble
        // each feature uses.
        for (i in 0 until markerNum) {
            val markerData = builder.markerDataList[i]
            val marker = markerData.position
            // A MarkerData without a position throws a NullPointerException here and aborts the
            // whole rebuild.
            val longitude: Double = marker?.longitude!!
            val latitude: Double = marker.latitude


            val feature: Feature = Feature.fromGeometry(
                Point.fromLngLat(longitude, latitude)
            )


            // The id keys the bubble image read by the info window layer, and the icon name keys
            // the marker image read by the unclustered layer.
            feature.addStringProperty("id", "$i")

            feature.addStringProperty("icon", "ICON_ID-$i")

            feature.addNumberProperty("index", i)

            // hasProperty becomes true as soon as any marker has a point value, and it gates
            // bubble generation at the end of this method.
            markerData.point?.let {
                feature.addNumberProperty("point", it)
                hasProperty = true
            }

            markerData.customMarkerType?.let {
                feature.addStringProperty("customMarkerType", it)
            }

            // The builder's colours and text size are copied into every feature so the background
            // task can build each bubble from the feature alone.
            feature.addStringProperty("textColor", builder.pointTextColor)

            feature.addBooleanProperty("selected", true)

            feature.addStringProperty("pointBgColor", builder.pointBgColor)

            feature.addNumberProperty("pointTextSize", builder.pointTextSize)

            // This property is what the unclustered layer's has("marker") filter matches.
            feature.addStringProperty("marker", "hasProperty")

            // Image choice: with no icon and no custom type the default drawable is used and a
            // bubble is allowed; a custom type renders a view and disables the bubble; a supplied
            // icon is used as is with the bubble allowed.
            if (markerData.icon == null) {

                if(markerData.customMarkerType==null) {

                    mapBoxMap.style!!.addImage(
                        ("ICON_ID-$i"),
                        BitmapUtils.getBitmapFromDrawable(mapView.resources.getDrawable(R.drawable.marker_icon_foreground))!!
                    )

                    //show default info window
                    feature.addBooleanProperty("showWindow", true)
                }
                else {
                    mapBoxMap.style!!.addImage(
                        ("ICON_ID-$i"),
                        showCustomMarker(i, CustomMarkerType.valueOf(markerData.customMarkerType!!))
                    )

                    //no info window for custom markers
                    feature.addBooleanProperty("showWindow", false)
                }

            } else {

                mapBoxMap.style!!.addImage(
                    ("ICON_ID-$i"),
                    markerData.icon!!
                )
                feature.addBooleanProperty("showWindow", true)
            }

            featureList.add(feature)
        }

        featureCollection =
            FeatureCollection.fromFeatures(featureList)

        // The source is created only once; points stop clustering above zoom 16, and the
        // clustering radius is the builder's clusterRadius truncated to Int, so 20.7 becomes 20,
        // or 20 when it is null.
        if (mapBoxMap.style!!.getSource("CLUSTER_SOURCE_ID") == null) {

            val geoJsonOptions: GeoJsonOptions =
                GeoJsonOptions()
            .withCluster(true)
            .withClusterMaxZoom(16)
                 .withClusterRadius(builder.clusterRadius?.toInt()?:20)

            val source: GeoJsonSource =
                GeoJsonSource("CLUSTER_SOURCE_ID", featureCollection, geoJsonOptions)

            markerSource=source

            mapBoxMap.style!!.addSource(source)

        }else{
            markerSource = mapBoxMap.style!!.getSourceAs<GeoJsonSource>("CLUSTER_SOURCE_ID")!!
        }

        // showInfoWindow is dereferenced with !!, so a null value set through the builder throws
        // here when some marker has a point; the task uses its default refreshSource of false, so
        // its result does not call updateState.
        if(hasProperty){
            if(builder.showInfoWindow!!) {
                val getViewIconGenTask = GenerateViewIconTask(this)
                getViewIconGenTask.execute(featureCollection)
            }
        }
    }


    /**
     * NUMBER and TASK put the marker's point into the label, and a null point shows as the text
     * "null" because Int?.toString() returns it; GROUPED and DOTTED show only their drawable.
     */
    private fun showCustomMarker(index: Int, customMarkerType: CustomMarkerType): Bitmap {


        return when (customMarkerType) {
            CustomMarkerType.NUMBER -> {
                val customMarker =
                    LayoutInflater.from(mapView.context).inflate(R.layout.custom_marker, null) as ConstraintLayout

                customMarker.findViewById<ImageView>(R.id.image)!!.setImageResource(R.drawable.ic_custom_marker_number)

                customMarker.findViewById<TextView>(R.id.pointNumber)!!.text = builder.markerDataList[index].point.toString()
                SymbolGenerator.generate(customMarker)
            }
            CustomMarkerType.TASK -> {
                val customMarker =
                    LayoutInflater.from(mapView.context).inflate(R.layout.custom_marker, null) as ConstraintLayout

                customMarker.findViewById<ImageView>(R.id.image)!!.setImageResource(R.drawable.ic_custom_marker_task)

                customMarker.findViewById<TextView>(R.id.pointNumber)!!.text = builder.markerDataList[index].point.toString()
                SymbolGenerator.generate(customMarker)
            }
            CustomMarkerType.GROUPED -> {
                val customMarker =
                    LayoutInflater.from(mapView.context).inflate(R.layout.custom_marker, null) as ConstraintLayout

                customMarker.findViewById<ImageView>(R.id.image)!!.setImageResource(R.drawable.ic_custom_marker_grouped)

                SymbolGenerator.generate(customMarker)
            }
            CustomMarkerType.DOTTED -> {
                val customMarker =
                    LayoutInflater.from(mapView.context).inflate(R.layout.custom_marker, null) as ConstraintLayout

                customMarker.findViewById<ImageView>(R.id.image)!!.setImageResource(R.drawable.ic_custom_marker_dotted)

                SymbolGenerator.generate(customMarker)
            }
        }
    }


    /**
     * Measuring with UNSPECIFIED lets the view take its natural size; it is then laid out at the
     * origin and drawn onto a transparent ARGB_8888 bitmap of that size, and a view that measures
     * to zero width or height makes createBitmap throw IllegalArgumentException.
     */
    private object SymbolGenerator {
        fun generate(view: View): Bitmap {
            val measureSpec: Int = View.MeasureSpec.makeMeasureSpec(
                0,
                View.MeasureSpec.UNSPECIFIED
            )
            view.measure(measureSpec, measureSpec)
            val measuredWidth: Int = view.measuredWidth
            val measuredHeight: Int = view.measuredHeight
            view.layout(0, 0, measuredWidth, measuredHeight)
            val bitmap =
                Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888)
            bitmap.eraseColor(Color.TRANSPARENT)
            val canvas = Canvas(bitmap)
            view.draw(canvas)
            return bitmap
        }
    }


    /**
     * MarkerData.customMarkerType strings must equal one of these names exactly for addMarker's
     * valueOf lookup.
     */
    enum class CustomMarkerType {
        NUMBER,GROUPED,DOTTED,TASK
    }

    /**
     * Extends ViewModel only to use viewModelScope, whose coroutines start on the main thread, and
     * it holds the plugin through a WeakReference so a pending task does not keep it alive.
     */
    private class GenerateViewIconTask internal constructor(
        activity: ClusterMarkerPlugin,
        private var refreshSource: Boolean = false,
        private val dispatcher: CoroutineDispatcher = Dispatchers.IO
    ) : ViewModel() {
        /**
         * Filled with each bubble view by feature id during doInBackground and handed to
         * setImageGenResults along with the bitmaps.
         */
        private val viewMap = HashMap<String, View>()
        private var activityRef: WeakReference<ClusterMarkerPlugin> = WeakReference(activity)

        /**
         * The bubble bitmaps are built on the dispatcher, which is Dispatchers.IO by default, and
         * the result is applied back in the launching coroutine, where the style is updated.
         */
        fun execute(featureCollection: FeatureCollection) = viewModelScope.launch {
            val bitmapHashMap: HashMap<String, Bitmap>? = doInBackground(featureCollection)
            onPostExecute(bitmapHashMap)
        }

        /**
         * Returns null when the plugin has already been collected, which makes onPostExecute do
         * nothing; only the first FeatureCollection argument is read.
         */
        private suspend fun doInBackground(vararg params: FeatureCollection) = withContext(dispatcher) {
            val ctx: ClusterMarkerPlugin = activityRef.get() ?: return@withContext null

            val bitmapHashMap =
                HashMap<String, Bitmap>()
            val inflater: LayoutInflater = LayoutInflater.from(ctx.mapView.context)

            val featureList: MutableList<Feature> =
                params[0].features()!!
            for (feature in featureList) {

               // These values come from the properties addMarker wrote onto each feature.
               val point=feature.getStringProperty("point")
               val textColor=feature.getStringProperty("textColor")
               val pointBgColor=feature.getStringProperty("pointBgColor")
               val pointTextSize=feature.getNumberProperty("pointTextSize") as Float

               // Features with showWindow false are skipped, so no bubble image is registered
               // for custom markers.
               if(feature.getBooleanProperty("showWindow") == false) continue

                val bubbleLayout =
                    createBubbleLayout(point,textColor,pointBgColor,pointTextSize,inflater)

                val bitmap: Bitmap = SymbolGenerator.generate(bubbleLayout)
                // Keying by feature id lets the info window layer's "{id}" image token find this
                // bitmap once it is registered.
                bitmapHashMap[feature.getStringProperty("id")] = bitmap
                viewMap[feature.getStringProperty("id")] = bubbleLayout
            }
            return@withContext bitmapHashMap
        }

        /**
         * Images are applied only when both the plugin and the result still exist; with
         * refreshSource true it would also rerun updateState after adding them.
         */
        private fun onPostExecute(bitmapHashMap: HashMap<String, Bitmap>?) {
            val ctx: ClusterMarkerPlugin? = activityRef.get()
            if (ctx != null && bitmapHashMap != null) {
                ctx.setImageGenResults(viewMap, bitmapHashMap)
                if (refreshSource) {
                    ctx.updateState()
                }
            }
        }

         /**
          * The bubble and title background both use pointBgColor; the title is shown only for a
          * non-empty point, otherwise it is GONE and the bubble is drawn without text.
          */
         fun createBubbleLayout(point: String?, textColor: String, pointBgColor: String, pointTextSize: Float,inflater: LayoutInflater): BubbleLayout {

            val bubbleLayout = inflater.inflate(
                R.layout.symbol_layer_info_window_layout_callout, null
            ) as BubbleLayout

            bubbleLayout.setBubbleColor(Color.parseColor(pointBgColor))

            val titleTextView = bubbleLayout.findViewById<TextView>(R.id.info_window_title)!!

            if (point != null && !point.equals("", ignoreCase = true)) {
                titleTextView.text = point
                titleTextView.setTextColor(Color.parseColor(textColor))
                titleTextView.setBackgroundColor(Color.parseColor(pointBgColor))
                titleTextView.textSize = pointTextSize
                titleTextView.visibility = View.VISIBLE
            } else {
                titleTextView.visibility = View.GONE
            }

            val measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            bubbleLayout.measure(measureSpec, measureSpec)

            val measuredWidth = bubbleLayout.measuredWidth

            // Centres the arrow under the bubble, for example a measured width of 120 px puts it
            // at 60; SymbolGenerator measures the view again before drawing it.
            bubbleLayout.arrowPosition = measuredWidth / 2f

            return bubbleLayout
        }
    }

    /**
     * Registers all bubble bitmaps in one call, each under its feature id.
     */
    fun setImageGenResults(
        viewMap: HashMap<String, View>,
        imageMap: HashMap<String, Bitmap>
    ) {
        mapBoxMap.style!!.addImages(imageMap)
    }


    companion object {

        /**
         * Builder class for the [ClusterMarkerPlugin] this helps separate construction logic from the main scope.
         * Removes custom setup from class constructor and allows greater customisation options removing the need for
         * constructor overloading.
         */
        class Builder {
            /**
             * The cluster colour is parsed to an Int when it is set, while the other colours stay
             * strings and are parsed later, when layers and bubbles are built.
             */
            var clusterIconColor: Int = Color.parseColor("#FFFFFF")
                private set
            /**
             * The plugin keeps a reference to this builder and rereads this list on each rebuild.
             */
            val markerDataList: MutableList<MarkerData> = ArrayList()
            var pointTextColor: String? = "#000000"
                private set
            var clusterTextColor: String? = "#000000"
                private set
            var pointBgColor: String? = "#FFFFFF"
                private set
            var clusterTextSize: Float? = 20f
                private set
            var clusterRadius: Float? = 20f
                private set
            var pointTextSize: Float? = 14f
                private set
            var showInfoWindow: Boolean? = false
                private set

            private lateinit var mapboxMap: MapboxMap
            private lateinit var mMapView: MapView

            /**
             * This is an ordinary method named Builder, not a constructor, and it must be called
             * before build(), or reading the lateinit fields throws
             * UninitializedPropertyAccessException.
             */
            fun Builder(mapboxMap: MapboxMap, mMapView: MapView) {
                this.mapboxMap = mapboxMap
                this.mMapView = mMapView
            }

            /**
             * Set the clusterIconColor
             *
             * @param clusterIconColor is the color string of the cluster circles
             */
            fun setClusterIconColor(clusterIconColor:String?) = apply {
                // Color.parseColor throws IllegalArgumentException for a malformed colour string.
                this.clusterIconColor = Color.parseColor(clusterIconColor)
            }

            /**
             * Add marker
             *
             * @param position is a [MarkerData] describing the Marker to be set
             */
            fun addMarkerData(position: MarkerData) = apply {
                (markerDataList).add(position)
            }

            /**
             * Set the radius of the clusters, used for the cluster circles and the clustering radius
             *
             * @param clusterRadius of the markers.
             */
            fun setClusterRadius(clusterRadius: Float?) = apply {
                this.clusterRadius = clusterRadius
            }


            fun setPointTextColor(pointTextColor: String?) = apply {
                this.pointTextColor = pointTextColor
            }

            fun setClusterTextColor(clusterTextColor: String?) = apply {
                this.clusterTextColor = clusterTextColor
            }

            fun setPointBgColor(pointBgColor: String?) = apply {
                this.pointBgColor = pointBgColor
            }

            fun setClusterTextSize(clusterTextSize: Float?) = apply {
                this.clusterTextSize = clusterTextSize
            }

            fun setPointTextSize(pointTextSize: Float?) = apply {
                this.pointTextSize = pointTextSize
            }

            fun setShowInfoWindow(showInfoWindow: Boolean?) = apply {
                this.showInfoWindow = showInfoWindow
            }

            /**
             * Constructing the plugin immediately runs updateState, so the map's style must be
             * loaded before build() is called.
             */
            fun build(): ClusterMarkerPlugin? = ClusterMarkerPlugin(this, mapboxMap, mMapView)
        }

        /**
         * position is required by addMarker; a non-null icon takes precedence over
         * customMarkerType, and a non-null point enables bubble generation when showInfoWindow is
         * true.
         */
        class MarkerData {
            var position: LatLng? = null
            var icon: Bitmap? = null
            var point: Int? = null
            var customMarkerType: String?=null
        }
    }

}
