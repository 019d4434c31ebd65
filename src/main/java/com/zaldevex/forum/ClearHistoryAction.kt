package com.zaldevex.forum
