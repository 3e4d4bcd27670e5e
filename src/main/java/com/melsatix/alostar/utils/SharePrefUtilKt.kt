package com.melsatix.alostar.utils
