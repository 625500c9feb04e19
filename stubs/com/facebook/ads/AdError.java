// Stand-in for the Facebook Audience Network SDK's AdError: the error handed to onError. Loads here
// always succeed, so none is ever made.
package com.facebook.ads;

public class AdError
{
}
