package models

/** One page of the three-page guide, as resource ids: its image, title, description and button text. */
data class GuidePage(val image: Int, val title: Int, val description: Int, val buttonText: Int)
