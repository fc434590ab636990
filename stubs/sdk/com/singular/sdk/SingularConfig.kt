// Stand-in for the Singular ad-attribution SDK (com.singular.sdk): its configuration object.
package com.singular.sdk

class SingularConfig(val apiKey: String, val secret: String)
